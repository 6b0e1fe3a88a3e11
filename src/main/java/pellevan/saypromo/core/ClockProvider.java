/*
 * Declares one method that supplies a ClockInfo value to its callers.
 */
package pellevan.saypromo.core;

public interface ClockProvider 
{
	ClockInfo getClock();
}
