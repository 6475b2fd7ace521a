/*
 * Lets the user change their password. Each of the three fields is capped at 15 characters through
 * MaxLengthWatcher. updatePwd runs the checks in applyLocale, and only input that passes them
 * reaches submitChange, which posts the user identity with the old and confirmed passwords to
 * editPassUrl and hands the result to UpdatePwdResultCallback. onStart wires rightBtn to
 * UpdatePwdClickListener together with the fragment found at mailLoginFragment.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.MaxLengthWatcher;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.OrverAllFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd extends BaseActivity {
	
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd);
		 TextView headTile =(TextView)this.findViewById(R.id.headTile);
		 headTile.setText(LanguageManager.getText("settingChangePWViewControllerChangePasswordKey"));
		 // The field names, not the layout ids, decide each field's role in applyLocale.
		 oldPasswordEdit = (EditText)this.findViewById(R.id.newPasswordEdit);
		 newPasswordEdit = (EditText)this.findViewById(R.id.againPasswordEdit);
		 confirmPasswordEdit = (EditText)this.findViewById(R.id.confirmPasswordEdit);
		 oldPasswordEdit.addTextChangedListener(new MaxLengthWatcher(15, oldPasswordEdit));
		 newPasswordEdit.addTextChangedListener(new MaxLengthWatcher(15, newPasswordEdit));
		 confirmPasswordEdit.addTextChangedListener(new MaxLengthWatcher(15, confirmPasswordEdit));
		 oldPasswordEdit.setHint(LanguageManager.getText("settingChangePWViewControllerOriginalPasswordKey"));
		 newPasswordEdit.setHint(LanguageManager.getText("settingChangePWViewControllerNewPasswordKey"));
		 confirmPasswordEdit.setHint(LanguageManager.getText("settingChangePWViewControllerConfirmPasswordKey"));
		 // Breaks the localized title onto two lines after its first two characters; a title
		 // shorter than two characters makes StringBuffer.insert throw
		 // StringIndexOutOfBoundsException.
		 StringBuffer buffer = new StringBuffer(LanguageManager.getText("settingChangePWViewControllerChangePasswordKey"));
		 buffer.insert(2, "\n");
		 ((TextView)findViewById(R.id.changePwdSureText)).setText(buffer);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		   
		super.onStart();
		OrverAllFragment orverAllFragment = (OrverAllFragment)this.getSupportFragmentManager().findFragmentById(R.id.mailLoginFragment);
		// Looked up again on every onStart, so the listener gets whatever fragment sits at that id
		// at the time.
		this.findViewById(R.id.rightBtn).setOnClickListener(new UpdatePwdClickListener(this,orverAllFragment));
	}
	
	/**
	 * Any view routed here simply closes the screen.
	 */
	public void onClick(android.view.View view){
		finish();
	}
	
	public void updatePwd(View view){
		applyLocale();
	}

	/**
	 * Checks confirm, then match or sameness, then new, then old, and each failure sets its error
	 * and overwrites focusView. Focus therefore lands on the last failure in that order: an empty
	 * old field plus a five-character new one shows both errors, but focus goes to the old field.
	 */
	public void applyLocale() {
		View focusView = null;
		
		// Reset errors.
		oldPasswordEdit.setError(null);
		newPasswordEdit.setError(null);
		confirmPasswordEdit.setError(null);

		// Store the entered values.
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();

		boolean cancel = false;


		// Check for a valid confirmation password.
		if (TextUtils.isEmpty(confirmPassword)) {
			confirmPasswordEdit.setError(
			LanguageManager.getText("settingChangePWViewControllerWriteDownComfirmPasswordKey"));
			focusView = confirmPasswordEdit;
			cancel = true;
		}else if(confirmPassword.length()<6){
			confirmPasswordEdit.setError(
					LanguageManager.getTexts(new String[]{
							"settingChangePWViewControllerConfirmPasswordKey",
							"settingChangePWViewControllerAtLeastSixKey"}));
			cancel = true;
			focusView = confirmPasswordEdit;
		}
		
		// Mismatch is checked only when both are non-empty, and through the else-if,
		// old-equals-new is tested only when new and confirm already match. Old "abcdef" with new
		// and confirm "abcdef" flags the new field.
		if(!TextUtils.isEmpty(confirmPassword)&&!TextUtils.isEmpty(newPassword)&&!confirmPassword.equals(newPassword)){
			String errorComfirmPassword = LanguageManager.getText("settingChangePWViewControllerComfirmPasswordErrorKey");
			newPasswordEdit.setError(errorComfirmPassword);
			confirmPasswordEdit.setError(errorComfirmPassword);
			cancel=true;
			focusView = confirmPasswordEdit;
		}else if(!TextUtils.isEmpty(oldPassword)&&!TextUtils.isEmpty(newPassword)&&oldPassword.equals(newPassword)){
			newPasswordEdit.setError(LanguageManager.getText("settingChangePWViewControllerNewPasswordCanNotSameOldPasswordKey"));
			focusView = newPasswordEdit;
			cancel=true;
		}

		// Check for a valid new password.
		if (TextUtils.isEmpty(newPassword)) {
			newPasswordEdit.setError(localize("settingChangePWViewControllerEnterNewPasswordKey"));
			focusView = newPasswordEdit;
			cancel = true;
		}else if(newPassword.length()<6){
			newPasswordEdit.setError(localizeAll("settingChangePWViewControllerNewPasswordKey","settingChangePWViewControllerAtLeastSixKey"));
			cancel = true;
			focusView = newPasswordEdit;
		}

		// Check for a valid oldPassword, if the user entered one.
		if (TextUtils.isEmpty(oldPassword)) {
			oldPasswordEdit.setError(localize("settingChangePWViewControllerEnterOldPasswordKey"));
			focusView = oldPasswordEdit;
			cancel = true;
		}else if(oldPassword.length()<6){
			oldPasswordEdit.setError(localizeAll("settingChangePWViewControllerOriginalPasswordKey","settingChangePWViewControllerAtLeastSixKey"));
			cancel = true;
			focusView = oldPasswordEdit;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			submitChange();
		}
	}
	private void submitChange() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", UserPrefs.getUserName());
			jsonObject.put("email", UserPrefs.getEmail());
			jsonObject.put("mobile", UserPrefs.getMobile());
			jsonObject.put("oldpassword", oldPassword);
			// The confirm value is sent as "password"; it equals newPassword whenever validation
			// let submitChange run.
			jsonObject.put("password", confirmPassword);
			ApiRequest apiRequest = new ApiRequest(this);
			apiRequest.send(ApiUrls.editPassUrl,jsonObject, ModelUtil.class);
			apiRequest.setCallback(new UpdatePwdResultCallback(this));
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
