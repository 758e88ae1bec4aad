/*
 * Watches the input field of RealTimeInteractionActivity. It switches back to the send button when
 * the field is emptied, and hides the attach button and filters the text when there is real
 * content.
 */
package com.zalsalin.soybottle.activity;

import android.text.TextUtils;

import com.zalsalin.soybottle.utils.LengthLimitWatcher;

final class SearchTextWatcher extends LengthLimitWatcher {
    final RealTimeInteractionActivity activity;

    SearchTextWatcher(RealTimeInteractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s,
                                    int start,
                                    int before,
                                    int count) {
        String keyword = s.toString();
        // Whitespace-only text matches neither branch, so the buttons keep their current state.
        // The filter receives count, the number of characters just inserted by this edit.
        if (keyword.length() == 0) {
            activity.showSendButton();
        } else {
            if (!TextUtils.isEmpty(keyword.trim())) {
                RealTimeInteractionActivity.hideAttachButton(activity);
                RealTimeInteractionActivity.filterInputText(activity, s.toString(), count);
            }
        }
    }
}
