/*
 * Receives callbacks from web content: named events and clicks with their origin and parameters,
 * web errors, and lifecycle signals for display, start, click, hide and destruction.
 */
package pellevan.saypromo.core;

import java.util.Map;

import pellevan.saypromo.SayPromoThrowable;

public interface WebEventSink {
    void onEvent(String event, String extra, String origin, Map<String, String> params);

    void onClick(String origin, Map<String, String> params);

    void onWebError(SayPromoThrowable.Web error);

    void onDisplayed();

    void onStarted();

    void onDestroyed();

    void onClicked();

    void onHidden();
}
