package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AudioState extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int MUSIC_ACTIVE_FIELD_NUMBER = 6;
    public static final int MUTE_SWITCH_FIELD_NUMBER = 5;
    public static final int OTHER_AUDIO_PLAYING_FIELD_NUMBER = 3;
    public static final int OUTPUTS_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    public static final int SPEAKER_ACTIVE_FIELD_NUMBER = 4;
    public static final int VOLUME_FIELD_NUMBER = 1;
    static final AudioState DEFAULT_INSTANCE;
    int bitField0_;
    boolean musicActive_;
    long muteSwitch_;
    private boolean otherAudioPlaying_;
    boolean speakerActive_;
    float volume_;
    String outputs_ = "";

    static {
        AudioState instance = new AudioState();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(AudioState.class, instance);
    }

    public static AudioStateBuilder newBuilder() {
        return (AudioStateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AudioState();
            case NEW_BUILDER:
                return new AudioStateBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0001\u0002\u0208\u0003\u0007\u0004\u0007\u0005\u0010\u0006\u1007\u0000", new Object[]{"bitField0_", "volume_", "outputs_", "otherAudioPlaying_", "speakerActive_", "muteSwitch_", "musicActive_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AudioState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
