/*
 * Shows one insured person's name, ID card number and mgwId in a single text view. The person
 * arrives as JSON in an intent extra, so start the screen through startLocalEcard.
 */
package com.neusoft.gopaydl.ecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.insurance.data.PersonInfoEntity;
import com.neusoft.si.base.core.utils.JsonUtil;

/**
 * 本地电子卡信息
 */
public class LocalEcardInfoActivity extends Activity {

    private static final String INTENT_PARAM_PERSON = "INTENT_PARAM_PERSON";

    public static void startLocalEcard(Context context, PersonInfoEntity personInfo) {
        Intent intent = new Intent(context, LocalEcardInfoActivity.class);
        // The entity travels as a JSON string, so onCreate must decode it with the same class.
        intent.putExtra(INTENT_PARAM_PERSON, JsonUtil.encode(personInfo));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ecard_local_title);
        PersonInfoEntity person = JsonUtil.decode(getIntent().getStringExtra(INTENT_PARAM_PERSON),
                PersonInfoEntity.class);
        TextView details = new TextView(this);
        // setPadding takes pixels, while setTextSize takes sp.
        details.setPadding(32, 32, 32, 32);
        details.setTextSize(18);
        // A null mgwId prints as empty instead of the text null.
        details.setText(getString(R.string.ecard_local_details, person.getName(), person.getIdCardNo(),
                null == person.getMgwId() ? "" : person.getMgwId()));
        setContentView(details);
    }
}
