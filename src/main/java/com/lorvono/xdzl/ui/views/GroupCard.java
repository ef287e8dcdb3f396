/*
 * Shows a group card: the group's name, its logo, and a grid of member avatars. The constructor
 * inflates the card layout into the view and binds its child fields; setGroup stores the group and
 * member list and fills the views straight away. Images load through Glide, and each member with a
 * non-blank avatar gets its own image view added to the user box.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Group;

import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.apache.commons.lang3.StringUtils;

public class GroupCard extends ConstraintLayout {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.user_box)
    FrameLayout userBox;

    private Group group;
    private JSONArray userList;

    /**
     * The only constructor takes attributes, so the card is built from XML or with this
     * two-argument form.
     */
    public GroupCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root returns the root itself, so parent is this card and
        // binding fills its fields.
        ConstraintLayout parent = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_group_card, this);
        ButterKnife.bind(parent);
    }

    private void initView() {
        if (this.group != null) {
            groupName.setText(group.getBestName());
            // A blank logo leaves whatever image the layout gives the avatar view.
            if (StringUtils.isNotBlank(group.getLogo())) {
                Glide.with(getContext()).load(group.getLogo()).into(avatar);
            }
        }
        if (userList != null) {
            initUserListView();
        }
    }
    private void initUserListView() {
        for(int i = 0; i < userList.size(); i++) {
            // Each entry is read as a map holding an avatar URL under "avatar"; null entries are
            // skipped.
            Map<String, String> user = (Map<String, String>) userList.get(i);
            if (user != null) {
                String avatar = user.get("avatar");
                if (StringUtils.isNotBlank(avatar)) {
                    // Avatars are 35 dp squares set in rows of three at a 40 dp pitch with a 5 dp
                    // offset.
                    int imageSize = UIUtil.dip2px(getContext(), 35);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
                    // For index 4 the column is 1 and row 1, giving margins of 45 dp left and 45
                    // dp top; a skipped entry still holds its grid cell because the index, not a
                    // count of added views, sets the position.
                    imageParams.leftMargin = UIUtil.dip2px(getContext(), 5 + (i%3)*40);
                    imageParams.topMargin = UIUtil.dip2px(getContext(), 5 + (i/3)*40);
                    imageParams.width = imageSize;
                    imageParams.height = imageSize;
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(imageParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getContext()).load(avatar).into(imageView);
                    userBox.addView(imageView);
                }
            }
        }
    }

    public void setGroup(Group group, JSONArray userList) {
        this.group = group;
        this.userList = userList;
        initView();
    }
}
