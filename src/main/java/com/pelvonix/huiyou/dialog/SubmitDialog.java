/*
 * Confirmation dialog built from the dialog_submit layout, with a message, a submit button and a
 * cancel button. showDialog fills in the message and shows the dialog. The caller attaches actions
 * through the submit and cancel getters, and the show and cancel overrides only act when the
 * showing state would change.
 */
package com.pelvonix.huiyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.utils.AppUtils;

/**
 * 确认提交
 */
public class SubmitDialog extends Dialog {
    /**
     * 加载布局
     */
    public View view;
    private Context c;
    private TextView content_textview;
    private TextView submit_textview;
    private TextView cancel_textview;

    public SubmitDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_submit, null);
        setContentView(view);
        c = context;
        // These lookups run after setContentView, because Dialog.findViewById searches the content
        // view.
        content_textview = (TextView) findViewById(R.id.content_textview);
        cancel_textview = (TextView) findViewById(R.id.cancel_textview);
        submit_textview = (TextView) findViewById(R.id.submit_textview);
    }

    /**
     * 显示消息
     */
    public void showDialog(String content) {
        // When AppUtils.isEmpty reports the content as empty, a fixed error prompt is shown
        // instead of a blank message.
        if (!AppUtils.isEmpty(content)) {
            content_textview.setText(content);
        } else {
            content_textview.setText("错误，请重新操作");
        }
        show();

    }

    /**
     * Cancel only takes effect while the dialog is showing, so calling it twice does nothing.
     */
    @Override
    public void cancel() {
        if (isShowing()) {
            super.cancel();
        }
        //防止重复取消
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * Neither button gets a listener here; the caller must set one, or the buttons do nothing.
     */
    public TextView getCancel_textview() {
        return cancel_textview;
    }

    public TextView getSubmit_textview() {
        return submit_textview;
    }
}
