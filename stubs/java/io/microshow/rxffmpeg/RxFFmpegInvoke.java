// Stand-in for the RxFFmpeg library (io.microshow.rxffmpeg), which no registry here serves; written
// from the app's callers (video upload screens). There is no native ffmpeg here: a command only
// copies its input file to its output file.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Runs "ffmpeg" commands. Here a command copies the file after -i to its last argument. */
public final class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command on a background thread; progress and the end arrive on the main thread.
     * Fails when the command names no input (-i) and output, or the copy fails.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] commands) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            String input = null;
            for (int i = 0; i < commands.length - 1; i++) {
                if ("-i".equals(commands[i])) {
                    input = commands[i + 1];
                }
            }
            String output = commands.length > 0 ? commands[commands.length - 1] : null;
            if (input == null || output == null || output.equals(input)) {
                emitter.onError(new IllegalArgumentException("command needs -i INPUT ... OUTPUT"));
                return;
            }
            try {
                File out = new File(output);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[64 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                emitter.onError(e);
                return;
            }
            emitter.onNext(new RxFFmpegProgress(100, 0));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
