/*
 * Modal loading indicator built from the dialog_loading layout, whose main_textview carries a
 * message. showLoadingDialog sets that text and then shows the dialog. The show and cancel
 * overrides only act when the showing state would change.
 */
package com.pelvonix.huiyou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvonix.huiyou.R;

/**
 * 加载Dialog
 */
public class LoadingDialog extends Dialog {
    /**
     * 加载布局
     */
    public View view;
    TextView main_textview;
    private Context c;



    /**
     * main_textview is looked up on the inflated view itself, so it exists before that view
     * becomes the content.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        view =View.inflate(context, R.layout.dialog_loading,null);
        main_textview= (TextView) view.findViewById(R.id.main_textview);
        setContentView(view);
        c = context;
    }

    /**
     * Cancel reaches Dialog.cancel only while showing, so a second cancel does nothing.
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
     * 设置布局文件
     * @param view 布局文件
     */
    public void setView(View view) {
        this.view = view;
        setContentView(view);
    }

    /**
     * 获取布局文件
     * @return 布局文件
     */
    public View getView() {
        return view;
    }


    public void showLoadingDialog(String  msg)
    {
        // Null and empty both take the else branch: for null, "".equals(null) is false, then
        // msg!=null fails, so "Loading" is shown.
        if(!"".equals(msg)&&msg!=null)
        {
            main_textview.setText(msg);
        }else{
            main_textview.setText("Loading");
        }
        show();
    }


}
