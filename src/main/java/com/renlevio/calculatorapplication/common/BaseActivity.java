package com.renlevio.calculatorapplication.common;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevio.calculatorapplication.CalculatorApplication;

import java.util.ArrayList;

// ActivityBaseクラス
public class BaseActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 全Activityでソフトキーボードを自動表示しないように設定
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * 戻るボタンで画面を閉じます。
	 * Screens with their own way back handle the Up button before this.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * EditTextのフォーカスチェインを設定します。
	 * @param editTextList
	 */
	protected void setEditTextFocusChain(ArrayList<EditText> editTextList) {
		// フォーカスチェインを設定
		if (editTextList.size() > 1) {
			// Links each field down to the next and up to the previous, then closes the ring: for
			// A, B, C, down goes A->B->C->A and up goes A->C->B->A. Lists of zero or one field are
			// left unchanged.
			EditText prevEditText = null;
			for (EditText editText : editTextList) {
				if (prevEditText == null) {
					// 最初のアイテム
					
					prevEditText = editText;
				} else {
					// 次ターゲットを設定
					prevEditText.setNextFocusDownId(editText.getId());
				
					// 前ターゲットを設定
					editText.setNextFocusUpId(prevEditText.getId());
					
					prevEditText = editText;
				}
			}
			EditText firstEditText = editTextList.get(0);
			EditText lastEditText = editTextList.get(editTextList.size() - 1);
			
			// 最後のアイテムと最初のアイテムを巡回させる
			lastEditText.setNextFocusDownId(firstEditText.getId());
			firstEditText.setNextFocusUpId(lastEditText.getId());
		}
	}
	
	/**
	 * EditTextの値をクリアします。
	 * @param editTextList
	 */
	protected void clearEditText(ArrayList<EditText> editTextList) {
		for (EditText editText : editTextList) {
			editText.setText("");
		}
	}
	
	/**
	 * 「使用可」のEditTextを取得します。
	 * @param editTextList	すべてのEditText
	 * @return	「使用可」のEditText
	 */
	protected ArrayList<EditText> getEnabledEditTextList(ArrayList<EditText> editTextList) {
		// Returns a new list in input order and leaves the argument unchanged.
		ArrayList<EditText> newEditTextList = new ArrayList<EditText>();
		
		for (EditText editText : editTextList) {
			if (editText.isEnabled()) {
				newEditTextList.add(editText);
			}
		}
		
		return newEditTextList;
	}
	
	/**
	 * 計算結果を共有値として取得します。
	 * An empty result, not calculated this time, gives back the stored value, so a value typed on
	 * another screen stays.
	 * @param resultTextView	計算結果
	 * @param storedText	共有値
	 * @return	計算結果、空なら共有値
	 */
	protected String getCalculatedText(TextView resultTextView, String storedText) {
		String resultText = resultTextView.getText().toString();
		return resultText.isEmpty() ? storedText : resultText;
	}
	
	/**
	 * アプリケーションの参照を取得します。
	 * @return アプリケーション
	 */
	protected CalculatorApplication getCalculatorApplication() {
		// The cast requires the running application object to be a CalculatorApplication.
		return (CalculatorApplication)getApplicationContext();
	}
}
