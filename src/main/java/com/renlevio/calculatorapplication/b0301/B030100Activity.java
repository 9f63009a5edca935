/*
 * Shows the drilling menu screen. Five image buttons each open one of the calculator screens
 * B030101Activity to B030105Activity with an explicit intent. The vc, vf and f input hints switch
 * between metric and inch text according to ApplicationSetting's unit mode. Button listeners are
 * bound in loadState, which runs from onCreate on a fresh start and from onRestoreInstanceState
 * when the activity is recreated. Every onResume clears the application-wide DrillingInput, which
 * the calculator screens read on resume and write on pause.
 */
package com.renlevio.calculatorapplication.b0301;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;

public class B030100Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

	/** ボタン等のUI部品 */
	private ImageButton mVCButton = null;
	private ImageButton mNButton = null;
	private ImageButton mVFButton = null;
	private ImageButton mFButton = null;
	private ImageButton mTCButton = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Viewを配置
		setContentView(R.layout.activity_b030100);

		// アクションバーに戻るボタンを追加
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// アクションバーにアイコンを設定
		getSupportActionBar().setLogo(R.drawable.icon);

		// ソフトキーボードの開閉を検知する為のリスナーを設定
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
		// The root layout reports soft keyboard open and close through this listener; both
		// callbacks are empty on this screen, but registering is needed because the class
		// implements the interface the layout calls.
		layout.setKeyboardListener(this);

		// インスタンスの状態を読み込む。
		if (savedInstanceState == null) {
			// savedInstanceStateはnullなので初期化処理を行なう
			loadState(null);
		}

		// 単位モードに応じてUIを設定
		ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
		// Only Meter and Inch change the hints; for any other mode the vc, vf and f fields keep
		// the hints given in the layout.
		if ( mode == ApplicationSetting.UnitMode.Meter ) {
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle);
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);

		} else if ( mode == ApplicationSetting.UnitMode.Inch ) {
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle_inch);
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);			
		}
	}

	// アクションバーが選択された時に読びだされる。
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		// The action bar home item finishes this screen; every other item goes to the default
		// handling.
		switch ( item.getItemId() ) {
		case android.R.id.home:
			// 戻るボタンの挙動。
			back();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	// ハードウェアキーが押された時に読び出される。
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// back() finishes the activity, and the key event is then still passed to the default
		// handling, whose result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 「戻る」キーが押された時の動作。
			back();
		}
		return super.onKeyDown(keyCode, event);
	};

	// 戻る動作。このアクティビティを破棄する。
	private void back() {
		finish();
	}

	// Activityの状態を保存(復元)する場合に以下のコードを実装すること。
	// アクティビティの状態を保存する。
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// saveState writes nothing, so the bundle holds only what the superclass saves.
		super.onSaveInstanceState(savedInstanceState);

		// インスタンスの状態を保存するコード
		saveState(savedInstanceState);
	}

	// アクティビティの状態を復元する。
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A restored activity skips the loadState call in onCreate, so this is where its button
		// listeners get bound; Android calls this after onStart and before onResume.
		super.onRestoreInstanceState(savedInstanceState);

		// インスタンスの状態を読み込むコード
		loadState(savedInstanceState);
	}

	// Activityの状態を読み込むメソッド。
	// ※必ずしも上記のonSaveInstanceState,onRestoreInstanceState
	//   から呼び出される訳ではないことに注意。
	private void loadState(Bundle savedInstanceState) {

		// ボタンにリスナ設定。
		mVCButton = (ImageButton)findViewById(R.id.vc_button);
		// A plain startActivity pushes the calculator screen on top, leaving this menu beneath it
		// on the back stack.
		mVCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「vc」計算画面へ遷移。
				Intent intent = new Intent(B030100Activity.this, B030101Activity.class);
				startActivity(intent);
			}
		});
		mNButton = (ImageButton)findViewById(R.id.n_button);
		mNButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「n」計算画面へ遷移。
				Intent intent = new Intent(B030100Activity.this, B030102Activity.class);
				startActivity(intent);
			}
		});
		mVFButton = (ImageButton)findViewById(R.id.vf_button);
		mVFButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「vf」計算画面へ遷移。
				Intent intent = new Intent(B030100Activity.this, B030103Activity.class);
				startActivity(intent);
			}
		});
		mFButton = (ImageButton)findViewById(R.id.f_button);
		mFButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「f」計算画面へ遷移。
				Intent intent = new Intent(B030100Activity.this, B030104Activity.class);
				startActivity(intent);
			}
		});
		mTCButton = (ImageButton)findViewById(R.id.tc_button);
		mTCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「tc」計算画面へ遷移。
				Intent intent = new Intent(B030100Activity.this, B030105Activity.class);
				startActivity(intent);
			}
		});
	}

	// Activityの状態を保存するメソッド。
	// ※必ずしも上記のonSaveInstanceState,onRestoreInstanceState
	//   から呼び出される訳ではないことに注意。
	private void saveState(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		// The drilling input is cleared on each return to this menu, including returns from
		// B030101Activity's back(), so every calculator screen opened from here starts with empty
		// fields.
		super.onResume();

		// 切削条件エリアの入力状態をクリア
		getCalculatorApplication().getDrillingInput().clear();
	}

	/**
	 * Nothing on this screen needs to change when the keyboard opens or closes.
	 */
	@Override
	public void onKeyboardShown() {
	}

	@Override
	public void onKeyboardHidden() {
	}
}
