/*
 * Hosts a four-tab bottom bar that swaps fragments inside one FrameLayout, and relays live quote
 * pushes from a socket.io connection to the rest of the app through RxBus. A tab tap first greys
 * out all four tabs and then highlights the tapped one. setClick then hides every fragment already
 * created, adds the chosen one on first use or shows it later, commits, and sends the tab number
 * 1–4 to RxBus under code 1. The socket is a public static field, connected and subscribed in
 * onCreate and released in onDestroy. Each "quote" push is sent to RxBus as text under code 2.
 */
package com.pelvonix.huiyou;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonix.huiyou.account.fragment.AccountFragment;
import com.pelvonix.huiyou.base.BaseActivity;
import com.pelvonix.huiyou.home.fragment.HomeFragment;
import com.pelvonix.huiyou.information.fragment.InformationFragment;
import com.pelvonix.huiyou.quotation.fragment.QuotationFragment;
import com.pelvonix.huiyou.utils.loger.Loger;
import com.pelvonix.huiyou.utils.rxbus.RxBus;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.framelayout)
    FrameLayout framelayout;

    @ViewInject(R.id.home_imageview)
    ImageView home_imageview;
    @ViewInject(R.id.information_imageview)
    ImageView information_imageview;
    @ViewInject(R.id.quotation_imageview)
    ImageView quotation_imageview;
    @ViewInject(R.id.account_imageview)
    ImageView account_imageview;
    @ViewInject(R.id.home_textview)
    TextView home_textview;
    @ViewInject(R.id.information_textview)
    TextView information_textview;
    @ViewInject(R.id.quotation_textview)
    TextView quotation_textview;
    @ViewInject(R.id.account_textview)
    TextView account_textview;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    Fragment fragment;
    private HomeFragment homeFragment;

    private InformationFragment informationFragment;
    private QuotationFragment quotationFragment;
    private AccountFragment accountFragment;

    /**
     * Shared by every MainActivity instance and reachable from other classes, because it is
     * static.
     */
    public static Socket socket;

    {
        // Runs as an instance initializer, so each new MainActivity replaces the static socket
        // before onCreate; a URISyntaxException is swallowed and leaves the previous value in
        // place.
        try {
            socket = IO.socket("http://sc.quotes.example");
        } catch (URISyntaxException e) {

        }
    }
    // Forwards every "quote" push from the socket to the RxBus
    private Emitter.Listener socketIoListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            // Only the first payload argument is used, and it is turned into text before being
            // forwarded.
            Loger.e("quote-main", args[0].toString());
            quota(args[0].toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setClick builds the tabs anew, so the old activity's fragments are not restored under them
        if (savedInstanceState != null) savedInstanceState.remove("android:support:fragments");
        super.onCreate(savedInstanceState);

        mFragmentManager = getSupportFragmentManager();
        MyApplication.tag = 1;
        // Opens the home tab at start-up without calling clearState, so the starting icon and text
        // colours come from the layout.
        setClick(1);
        // The socket connects, requests quotes with "1", then attaches the listener; onDestroy
        // detaches this same listener instance, so the field must not be swapped for a new object.
        socket.connect();
        socket.emit("quote", "1");
        socket.on("quote", socketIoListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects, then removes the same listener instance so that a later activity does not
        // receive pushes twice.
        socket.disconnect();
        socket.off("quote", socketIoListener);
    }

    /**
     * clearState runs before the highlight, so only the tapped tab ends up dark; each tab id maps
     * to the position 1–4 that setClick expects.
     */
    @Event({R.id.home_view, R.id.information_view, R.id.quotation_view, R.id.account_view})
    private void onClick(View view) {
        clearState();
        switch (view.getId()) {
            case R.id.home_view:
                home_imageview.setImageResource(R.mipmap.m_home_pro);
                home_textview.setTextColor(getResources().getColor(R.color.text_black));
                setClick(1);
                break;
            case R.id.information_view: {
                information_imageview.setImageResource(R.mipmap.m_information_pro);
                information_textview.setTextColor(getResources().getColor(R.color.text_black));
                setClick(2);
                break;
            }
            case R.id.quotation_view:
                quotation_imageview.setImageResource(R.mipmap.m_quotation_pro);
                quotation_textview.setTextColor(getResources().getColor(R.color.text_black));
                setClick(3);
                break;
            case R.id.account_view:
                account_imageview.setImageResource(R.mipmap.m_acc_pro);
                account_textview.setTextColor(getResources().getColor(R.color.text_black));
                setClick(4);
                break;
        }
    }

    /**
     * Puts all four tabs back to their plain icon and gray text.
     */
    private void clearState() {
        home_imageview.setImageResource(R.mipmap.m_home);
        home_textview.setTextColor(getResources().getColor(R.color.text_gray));
        information_imageview.setImageResource(R.mipmap.m_information);
        information_textview.setTextColor(getResources().getColor(R.color.text_gray));
        quotation_imageview.setImageResource(R.mipmap.m_quotation);
        quotation_textview.setTextColor(getResources().getColor(R.color.text_gray));
        account_imageview.setImageResource(R.mipmap.m_acc);
        account_textview.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Example: the first setClick(3) hides any created tabs, adds a new QuotationFragment and
     * sends 3 on RxBus; a later setClick(3) shows the same instance instead. A position outside
     * 1–4 hides everything and still broadcasts the number.
     */
    public void setClick(int position) {
        // A new transaction is needed on every call because a committed transaction cannot be
        // reused.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Hiding every other tab first leaves only the target visible after the commit.
        hideFragment(mFragmentTransaction);
        switch (position) {
            case 1:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    mFragmentTransaction.add(R.id.framelayout, homeFragment);
                } else
                    mFragmentTransaction.show(homeFragment);

                fragment = homeFragment;
                break;
            case 2:
                if (informationFragment == null) {
                    informationFragment = new InformationFragment();
                    mFragmentTransaction.add(R.id.framelayout, informationFragment);
                } else {
                    mFragmentTransaction.show(informationFragment);
                }
                fragment = informationFragment;
                break;
            case 3:
                if (quotationFragment == null) {
                    quotationFragment = new QuotationFragment();
                    mFragmentTransaction.add(R.id.framelayout, quotationFragment);
                } else {
                    mFragmentTransaction.show(quotationFragment);
                }
                fragment = quotationFragment;
                break;
            case 4:
                if (accountFragment == null) {
                    accountFragment = new AccountFragment();
                    mFragmentTransaction.add(R.id.framelayout, accountFragment);
                } else {
                    mFragmentTransaction.show(accountFragment);
                }
                fragment = accountFragment;
                break;

        }
        // commit only schedules the change, so the RxBus message below can go out before the
        // fragment is actually shown.
        mFragmentTransaction.commit();
        rx(position);
    }

    /**
     * Code 1 carries the selected tab number.
     */
    private void rx(int i) {
        RxBus.getInstance().send(1, i);
    }

    /**
     * Code 2 carries the raw quote text from the socket.
     */
    private void quota(String quote) {
        RxBus.getInstance().send(2, quote);
    }

    /**
     * Only fragments created so far are hidden; tabs never opened are still null and are skipped.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (informationFragment != null) {
            fragmentTransaction.hide(informationFragment);
        }
        if (quotationFragment != null) {
            fragmentTransaction.hide(quotationFragment);
        }
        if (accountFragment != null) {
            fragmentTransaction.hide(accountFragment);
        }
    }

    /**
     * Starts at 0, so the first Back press always differs by more than 2000 ms and only shows the
     * toast.
     */
    private long firstTime = 0;

    // Back has to be pressed twice within two seconds to exit
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Example: a press at 10000 ms sets firstTime to 10000; a press at 11500 ms (a gap
                // of 1500) exits the process, while a press at 12500 ms (a gap of 2500) shows the
                // toast again and resets the timer.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
                break;
            }
        }
        // Keys other than Back, and a Back press that does not exit, fall through to the default
        // handling.
        return super.onKeyUp(keyCode, event);
    }

}
