/*
 * Builds LocaleInfo messages. Each of the five setters calls copyOnWrite before changing anything,
 * so a message that was already built keeps its values. Each setter then writes one field on the
 * builder's instance and returns this so calls can be chained.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for LocaleInfo; no field has a presence bit.
 */
public final class LocaleInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public LocaleInfoBuilder() {
        // Starts from the shared default instance, which the first copyOnWrite replaces with a
        // private copy, so the default itself is never written.
        super(LocaleInfo.DEFAULT_INSTANCE);
    }

    public final LocaleInfoBuilder setLanguage(String language) {
        copyOnWrite();
        LocaleInfo message = (LocaleInfo) this.instance;
        // Calling getClass on a null string throws NullPointerException before the field is
        // touched; country and script are checked the same way.
        language.getClass();
        message.language_ = language;
        return this;
    }

    public final LocaleInfoBuilder setCountry(String country) {
        copyOnWrite();
        LocaleInfo message = (LocaleInfo) this.instance;
        country.getClass();
        message.country_ = country;
        return this;
    }

    public final LocaleInfoBuilder setScript(String script) {
        copyOnWrite();
        LocaleInfo message = (LocaleInfo) this.instance;
        script.getClass();
        message.script_ = script;
        return this;
    }

    public final LocaleInfoBuilder setRightToLeft(boolean rightToLeft) {
        copyOnWrite();
        ((LocaleInfo) this.instance).rightToLeft_ = rightToLeft;
        return this;
    }

    public final LocaleInfoBuilder setUses24HourFormat(boolean uses24HourFormat) {
        copyOnWrite();
        ((LocaleInfo) this.instance).uses24HourFormat_ = uses24HourFormat;
        return this;
    }
}
