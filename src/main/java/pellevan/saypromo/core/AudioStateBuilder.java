/*
 * Chainable builder for the AudioState protobuf message: each setter calls copyOnWrite before
 * writing a field of the built instance, and only setMusicActive records a presence bit.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class AudioStateBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public AudioStateBuilder() {
        super(AudioState.DEFAULT_INSTANCE);
    }

    public final AudioStateBuilder setVolume(float volume) {
        copyOnWrite();
        ((AudioState) this.instance).volume_ = volume;
        return this;
    }

    public final AudioStateBuilder setSpeakerActive(boolean speakerActive) {
        copyOnWrite();
        ((AudioState) this.instance).speakerActive_ = speakerActive;
        return this;
    }

    public final AudioStateBuilder setOutputs(String outputs) {
        copyOnWrite();
        AudioState state = (AudioState) this.instance;
        // Throws NullPointerException on a null string before the field changes.
        outputs.getClass();
        state.outputs_ = outputs;
        return this;
    }

    public final AudioStateBuilder setMuteSwitch(long muteSwitch) {
        copyOnWrite();
        ((AudioState) this.instance).muteSwitch_ = muteSwitch;
        return this;
    }

    public final AudioStateBuilder setMusicActive(boolean musicActive) {
        copyOnWrite();
        AudioState state = (AudioState) this.instance;
        // Bit 1 marks musicActive as set, so an explicit false still differs from unset.
        state.bitField0_ |= 1;
        state.musicActive_ = musicActive;
        return this;
    }
}
