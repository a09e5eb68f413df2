package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.util.Locale;

/**
 * 帮助界面实现
 * Shows a bundled HTML help page chosen by the system language.
 */
public class SoftHelpActivity extends Activity {
	private WebView aboutView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_help);
		// 找到对应的控件
		aboutView = (WebView) findViewById(R.id.aboutid);
		// 支持webview可以接收JavaScript代码
		aboutView.getSettings().setJavaScriptEnabled(true);
		// 按系统语言加载assets目录下对应的帮助页面
		if (Locale.getDefault().getLanguage().equals("zh")
				|| Locale.getDefault().getLanguage().equals("zh_CN")) {
			aboutView.loadUrl(" file:///android_asset/help_zh.html ");

		} else {
			// Any language other than Chinese or Polish falls back to the English page.
			if (Locale.getDefault().getLanguage().equals("pl")) {
				aboutView.loadUrl(" file:///android_asset/help_pl.html");
			} else {
				aboutView.loadUrl(" file:///android_asset/help_en.html");
			}
		}
	}

	/**
	 * Closes the help screen. It takes a View so it can serve as a click handler.
	 */
	public void onBackClick(View v) {
		finish();
	}
}
