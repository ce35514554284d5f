/*
 * Edits a nickname: the current name arrives in the "obj" extra and is shown, cut to at most 16
 * characters, with the keyboard up. The right title button returns the edited text under the same
 * "obj" key with RESULT_OK, while the left one closes without a result.
 */
package com.drasara.ys20.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;

public class UpdateNameActivity extends BaseActivity{
    private EditText nameEdit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_name_activity);
        setTitle(R.drawable.return_2_icon, -1, R.string.nichen, -1, -1, R.string.baocun, -1,-1);

        String nameString = getIntent().getStringExtra("obj");
        // A name of 17 or more characters is cut to its first 16, while one of exactly 16 stays
        // whole.
        if (nameString.length()>16){
            nameString = nameString.substring(0,16);
        }
        nameEdit = findViewById(R.id.name);
        nameEdit.setText(nameString);
        nameEdit.setSelection(nameString.length());//将光标移至文字末尾
        // Asks for the soft keyboard to be shown as soon as the window takes focus, so typing can
        // start at the cursor set above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    @Override
    protected void onRightBtnOnClick(View v) {
        Intent intent = new Intent();
        // UserInfoActivity reads this extra back in onActivityResult under requestName and writes
        // it into the shared user.
        intent.putExtra("obj",nameEdit.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
