/*
 * Gender picker dialog built from the dialog_sex layout, with man, women and cancel text views. It
 * attaches no click handling of its own; callers fetch the views through the getters and add
 * listeners, then call showDialog.
 */
package com.pelvonix.huiyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.R;

/**
 * 选择性别
 */
public class SexDialog extends Dialog {
    /**
     * 加载布局
     */
    public View view;
    private Context c;
    private TextView man_textview;
    private TextView women_textview;
    private TextView cancel_texxtview;

    public SexDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_sex, null);
        setContentView(view);
        c = context;
        // Dialog.findViewById searches the content view, so these lookups must come after
        // setContentView.
        man_textview = (TextView) findViewById(R.id.man_textview);
        women_textview = (TextView) findViewById(R.id.women_textview);
        cancel_texxtview = (TextView) findViewById(R.id.cancel_texxtview);
    }

    /**
     * Uses the plain Dialog.show, because this class does not override show.
     */
    public void showDialog() {
        show();
    }

    public TextView getCancel_texxtview() {
        return cancel_texxtview;
    }

    public TextView getMan_textview() {
        return man_textview;
    }

    public TextView getWomen_textview() {
        return women_textview;
    }
}
