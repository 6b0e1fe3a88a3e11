/*
 * Converts in-memory records into protobuf messages used by the telemetry encoder: inset boxes,
 * processor information and playback checkpoints.
 */
package pellevan.saypromo.core;

public abstract class ProtoMapper {
    public static PxInsets toPxInsets(InsetsBox src) {
        return PxInsets.newBuilder().setLeft(src.left).setTop(src.top).setRight(src.right).setBottom(src.bottom).build();
    }

    /**
     * Copies the CPU collector's record field for field.
     */
    public static ProcessorInfo2 toProcessorInfo(ProcessorInfo3 src) {
        ProcessorInfoBuilder builder = ProcessorInfo2.newBuilder();
        return (ProcessorInfo2) builder.setCores(src.getCores()).setFrequencyMax(src.getFrequencyMax())
                .setFrequencyMin(src.getFrequencyMin()).setName(src.getName()).setVendor(src.getVendor()).build();
    }

    public static PlaybackEvent toPlaybackEvent(Checkpoint src) {
        // Id and start are always set, while end and duration are optional. A null value leaves
        // the proto field unset instead of writing zero, e.g. a checkpoint with no end yet carries
        // only id, start and possibly duration.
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
