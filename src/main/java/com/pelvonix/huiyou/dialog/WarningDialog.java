/*
 * Warning dialog built from the dialog_warning layout, with one message view and one cancel
 * button. showDialog sets the text, falling back to a fixed error prompt, and then shows the
 * dialog. The caller wires the cancel button through getCancel_textview.
 */
package com.pelvonix.huiyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.R;
import com.pelvonix.huiyou.utils.AppUtils;

/**
 * 警告框
 */
public class WarningDialog extends Dialog {
    /**
     * 加载布局
     */
    public View view;
    private Context c;
    private TextView warning_textview;
    private TextView cancel_textview;

    public WarningDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_warning, null);
        setContentView(view);
        c = context;
        // These lookups run after setContentView, because Dialog.findViewById searches the content
        // view.
        warning_textview = (TextView) findViewById(R.id.warning_textview);
        cancel_textview = (TextView) findViewById(R.id.cancel_textview);
    }

    /**
     * 显示消息
     */
    public void showDialog(String warning) {
        // A message that AppUtils.isEmpty treats as empty is replaced by the fixed error prompt.
        if (!AppUtils.isEmpty(warning)) {
            warning_textview.setText(warning);
        } else {
            warning_textview.setText("错误，请重新操作");
        }
        show();

    }

    /**
     * cancel and show check isShowing first, so repeated calls leave the state unchanged.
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
     * No listener is attached here, so the caller decides what the cancel button does.
     */
    public TextView getCancel_textview() {
        return cancel_textview;
    }
}
