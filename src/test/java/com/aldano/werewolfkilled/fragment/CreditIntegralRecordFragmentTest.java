/*
 * Hosts the credit pages in SubPageActivity against a local GameServer with profile routes, built
 * fresh in each test. The record test adds users with credit changes, logs each one in through
 * SocialRoutes and reads the list by binding items by hand. The page test logs in through
 * LoggedInMain and reads the credit value and the state line.
 */
package com.aldano.werewolfkilled.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldano.stubs.GameServer;
import com.aldano.stubs.ProfileRoutes;
import com.aldano.stubs.SocialRoutes;
import com.aldano.stubs.Users;
import com.aldano.werewolfkilled.LoggedInMain;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.activity.SubPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.aldano.werewolfkilled.LoggedInMain.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Credit record: from the credit page a user opens the record of their credit's changes, newest first. The credit
 * page itself says what the user's credit bars.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditIntegralRecordFragmentTest {

    private GameServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void eachUserSeesTheirOwnChanges() throws Exception {
        mServer = new GameServer();
        ProfileRoutes.register(mServer);
        Users.User alice = mServer.users.add("Alice");
        Users.User bob = mServer.users.add("Bob");
        // Two changes for Alice: the later +2 is expected at position 0 and the earlier -5 at
        // position 1. Values are shown as a signed number followed by 分.
        alice.credit(-5, "游戏中途逃跑");
        alice.credit(2, "完成对局");
        bob.credit(-10, "被举报");

        RecyclerView mine = open(alice);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        assertEquals("+2分", text(mine, 0, R.id.rl_credit_integral_record_value));
        assertEquals("完成对局", text(mine, 0, R.id.rl_credit_integral_record_des));
        assertEquals("-5分", text(mine, 1, R.id.rl_credit_integral_record_value));

        // Logging in as Bob and opening the page again gives only his one change, none of Alice's.
        RecyclerView his = open(bob);
        waitFor(() -> his.getAdapter() != null && his.getAdapter().getItemCount() == 1);
        assertEquals("被举报", text(his, 0, R.id.rl_credit_integral_record_des));
    }

    @Test
    public void theCreditPageSaysWhatTheCreditBars() throws Exception {
        mServer = new GameServer();
        ProfileRoutes.register(mServer);
        Users.User alice = mServer.users.add("Alice");
        // After a single -20 change the page shows 80, and its state line names 85 as the bar for
        // ladder matching.
        alice.credit(-20, "游戏中途逃跑");
        LoggedInMain.open(alice.uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, CreditIntegralFragment.class);
        View page = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get().getWindow().getDecorView();

        assertEquals("80", ((TextView) page.findViewById(R.id.tv_credit_integral_value)).getText().toString());
        assertEquals("信誉积分不足85，暂时无法进行天梯匹配",
                ((TextView) page.findViewById(R.id.tv_credit_integral_state_des)).getText().toString());
        LoggedInMain.close();
    }

    /**
     * Logs the user in, then builds SubPageActivity with CLASS_FRAGMENT naming the record
     * fragment. It returns the RecyclerView right after setup, so the caller has to wait for the
     * adapter.
     */
    private static RecyclerView open(Users.User u) {
        SocialRoutes.logIn(u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra(SubPageActivity.CLASS_FRAGMENT, CreditIntegralRecordFragment.class);
        return (RecyclerView) Robolectric.buildActivity(SubPageActivity.class, intent).setup().get()
                .findViewById(R.id.wsrv_list_view_record);
    }

    @SuppressWarnings("unchecked")
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a holder through the adapter's own methods, using the view type of
        // that position. This reads an item without the RecyclerView laying out its children.
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(item, position);
        return ((TextView) item.itemView.findViewById(id)).getText().toString();
    }
}
