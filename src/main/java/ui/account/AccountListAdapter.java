/*
 * Adapts a list of stored accounts to rows showing the username, last game, a relative login time
 * and a delete icon. The list passed in is kept by reference, so deleting a row removes the user
 * from that same list and from the database before refreshing. Each row view carries an
 * AccountItemHolder that caches its child views and also serves as the delete icon's click
 * listener.
 */
package ui.account;

import app.sdk.ResourceUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltabex.plugin.bean.User;
import com.garneria.common.utils.AppContext;

import java.util.List;

import storage.UserAccountDao;

public class AccountListAdapter extends BaseAdapter {

    private List<User> users;
    private Context context;

    private UserAccountDao userDao;

    public AccountListAdapter(Context context, List<User> users,
                              UserAccountDao userDao) {
        this.context = context;
        this.users = users;
        this.userDao = userDao;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        if (users == null) {
            return 0;
        } else {
            return users.size();
        }
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given, then rebinds every field so values from
     * the previous user never remain.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = users.get(position);

        /*自定义样式，主要增加游戏名称及登陆时间*/
        if (convertView == null) {
            /*把佈局文件转成view*/
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context,
                            "kw9665_lay_item_account"), null);
            AccountItemHolder holder = new AccountItemHolder();
            holder.nameView = (TextView)convertView.findViewById(ResourceUtil.getViewId(context, "tv_choose_user"));
            holder.gameView = (TextView)convertView.findViewById(ResourceUtil.getViewId(context, "tv_ic_recent_game"));
            holder.timeView = (TextView)convertView.findViewById(ResourceUtil.getViewId(context, "tv_ic_login_time"));
            convertView.setTag(holder);
            holder.deleteView = (ImageView)convertView.findViewById(ResourceUtil.getViewId(context, "iv_ic_delete_account"));
            convertView.setTag(holder);
        }
        AccountItemHolder viewHolder = (AccountItemHolder) convertView.getTag();
        viewHolder.nameView.setText(user.getUsername());
        String gamename = user.getGamename();
        String logintime = user.getLogintime();
        // Game and time are hidden together when either value is missing, so formatLoginTime never
        // parses an empty string.
        if (TextUtils.isEmpty(gamename) || TextUtils.isEmpty(logintime)) {
            /*没有游戏名与登陆时间就隐藏*/
            viewHolder.gameView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
        } else {
            viewHolder.gameView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.gameView.setText(gamename);
            viewHolder.timeView.setText(formatLoginTime(logintime));
        }
        /*设置删除图片可见性，第一个账号不予删除*/
        if (position == 0) {
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        // Recycled views keep their holder, so the position must be refreshed here; otherwise a
        // delete click would remove the row this view showed before.
        viewHolder.setPosition(position);
        // 给删除图片设置点击监听
        viewHolder.deleteView.setOnClickListener(viewHolder);
        return convertView;
    }

    /**
     * Works in whole elapsed minutes. For example, 45 minutes gives "45" plus k9str_lastminute,
     * and 3000 minutes gives 50 hours and so 2 days. A login time in the future gives negative
     * minutes and hits the first branch.
     */
    private String formatLoginTime(String time) {
        /*按当前时间与登陆时间的时间差（分钟、小时、天）返回对应的提示文字，8天及以上统一显示k9str_last7day*/
        long currentTime = System.currentTimeMillis();
        // Throws NumberFormatException if the stored login time is not a plain number.
        long loginTime = Long.parseLong(time);
        long minutes = (currentTime - loginTime) / 1000 / 60;
        if (minutes <= 1) {
            return ResourceUtil.getStringByName(AppContext.getContext(), "k9str_lasttime");
        }
        if (minutes < 60) {
            return minutes + ResourceUtil.getStringByName(AppContext.getContext(), "k9str_lastminute");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + ResourceUtil.getStringByName(AppContext.getContext(), "k9str_lasthonur");
        }
        long days = hours / 24;
        if (days < 8) {
            return days + ResourceUtil.getStringByName(AppContext.getContext(), "k9str_lastday");
        }
        return ResourceUtil.getStringByName(AppContext.getContext(), "k9str_last7day");
    }

    /**
     * Non-static inner class, so it reads and writes the adapter's users, userDao and context
     * directly.
     */
    private class AccountItemHolder implements View.OnClickListener {
        TextView nameView;
        TextView gameView;
        TextView timeView;
        ImageView deleteView;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Creates a DAO from the adapter context when none was supplied, and keeps it for
            // later clicks.
            if (userDao == null) {
                userDao = new UserAccountDao(context);
            }

            // Removing from the shared list shifts later items up; notifyDataSetChanged then
            // rebinds each visible row with its new position.
            User user = users.remove(position);
            // 在数据库中也删除该account
            userDao.deleteUser(user.getUsername());

            notifyDataSetChanged();
        }
    }

}
