package pellevan.saypromo.core;

public abstract class ProtoMapper {
    /**
     * Copies the four edges one to one.
     */
    public static PxInsets toPxInsets(InsetsData src) {
        PxInsetsBuilder builder = PxInsets.newBuilder();
        return (PxInsets) builder.setLeft(src.left).setTop(src.top).setRight(src.right).setBottom(src.bottom).build();
    }

    /**
     * End and duration are optional. When null, the field is left unset instead of being sent as
     * 0.
     */
    public static PlaybackEvent toPlaybackEvent(Checkpoint src) {
        PlaybackEventBuilder pb = PlaybackEvent.newBuilder().setId(src.id).setStart(src.start);
        Number end = src.end;
        if (end != null) {
            pb.setEnd(end.longValue());
        }
        Number duration = src.duration;
        if (duration != null) {
            pb.setDuration(duration.longValue());
        }
        return (PlaybackEvent) pb.build();
    }
}
