/*
 * Converts the label of the checked radio button into the fragment's yes/no value, which the
 * submit thread later sends as its eighth argument.
 */
package com.eldeno.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class YesNoRadioListenerOne implements RadioGroup.OnCheckedChangeListener {
    final CarWashReviewFragment fragment;

    YesNoRadioListenerOne(CarWashReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id is read from the group, not taken from i, and the button is looked up
        // through the whole activity.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // "否" (no) is stored as "0", anything else as "1"
        if (((RadioButton) this.fragment.getActivity().findViewById(checkedRadioButtonId)).getText().toString().equals("否")) {
            this.fragment.yesNoValue = "0";
        } else {
            this.fragment.yesNoValue = "1";
        }
    }
}
