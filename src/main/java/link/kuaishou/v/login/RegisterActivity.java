/*
 * Offers two sign-up choices: the boss option opens RegisterDetailActivity and closes this screen,
 * while the staff option only shows a toast saying staff accounts need no sign-up and are bound by
 * the main account. Rapid repeat clicks are ignored on both.
 */
package link.kuaishou.v.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.util.Tools;
import link.libcore.view.BaseActivity;

public class RegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		xFindViewById(R.id.ll_boss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tools.isFastDoubleClick()) {
					return;
				}
				Intent intent = new Intent(RegisterActivity.this,RegisterDetailActivity.class);
				startActivity(intent);
				// Finishing here keeps this choice screen out of the back stack.
				RegisterActivity.this.finish();
			}
		});

		xFindViewById(R.id.ll_staff).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tools.isFastDoubleClick()) {
					return;
				}
				ToastUtils.showShort("员工号无需注册，让主账号绑定即可！");
			}
		});
	}


}
