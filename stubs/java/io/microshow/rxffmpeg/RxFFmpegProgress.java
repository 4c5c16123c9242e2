// Stand-in for the RxFFmpeg library (io.microshow.rxffmpeg), which no registry here serves; written
// from the app's callers (video upload screens). There is no native ffmpeg here: a command only
// copies its input file to its output file.
package io.microshow.rxffmpeg;

/** Progress of a command: percent done and milliseconds of media processed. */
public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
