/*
 * Screen whose button shows a wait dialog and runs toExcel on the RxJava io scheduler. The result
 * then moves to the main thread, where the returned path is displayed and DialogUtil asks whether
 * to open a file picker. On failure the error is logged and the wait dialog is hidden. Two log
 * lines stamp the time before and after the work. toExcel makes sure a directory exists in
 * external storage, builds a 5000-row, 10-column table of test strings with titles, and returns
 * the demo.xls path in that directory.
 */
package link.kuaishou.util;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import link.kuaishou.R;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;

public class TestExcelActivity extends BaseActivity {
    private TextView mTvExcelPath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_excel_activity);
        mTvExcelPath = xFindViewById(R.id.tv_excel_path);
        xFindViewById(R.id.btn_excel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                LogUtil.e("=========date1", DateUtil.formatTime(new java.util.Date()));
                // Wrapping toExcel in Observable.create keeps it off the main thread, and the
                // disposable from subscribe is added to mMainSubscription.
                mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String path = toExcel();
                        e.onNext(path);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                // Both consumers hide the wait dialog, because it was shown before
                                // subscribing and would otherwise stay on screen.
                                hideWaitDialog();
                                if (StringUtil.isNotEmpty(path)) {
                                    mTvExcelPath.setText(path);
                                } else {
                                    // Shown when the emitted path is null or empty.
                                    mTvExcelPath.setText("路径不存在");
                                }
                                DialogUtil.getMessageDialog(TestExcelActivity.this, "提示", "是否打开文件目录", 0,
                                        new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
                                                intent.setType("*/*");//无类型限制
                                                intent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onClickCancel() {
                                            }
                                        }
                                );
                                // Paired with the date1 log, so the two timestamps bracket the
                                // background work plus the UI update.
                                LogUtil.e("=========date2", DateUtil.formatTime(new java.util.Date()));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                                hideWaitDialog();
                            }
                        }));

            }
        });
    }

    private String toExcel() {
        // The path is built from the external storage root, and mkdirs runs only when the
        // directory is missing.
        String path = android.os.Environment.getExternalStorageDirectory() + "/AndroidExcelDemo";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 指定测试数据和标题
        String[] title = {"标题0", "标题1", "标题2", "标题3", "标题4", "标题5", "标题6", "标题7", "标题8", "标题9"};
        String[][] values = new String[5000][10];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                // Each cell holds its own indices; for example, row 3, column 7 gives "测试i=3j=7",
                // and the whole table is 5000 × 10 = 50,000 strings.
                values[i][j] = "测试i=" + i + "j=" + j;
            }
        }
        return path + "/demo.xls";
    }
}
