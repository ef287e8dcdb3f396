/*
 * A ConstraintLayout card that inflates a user-card layout into itself and fills its text fields
 * and avatar from a UserModel passed to setUser. It has only the two-argument constructor, so it
 * is built from XML, and it shows no user data until setUser runs.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.UserModel;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户名片
 **/
public class UserCard extends ConstraintLayout {

    @BindView(R.id.user_name)
    TextView username;

    @BindView(R.id.job)
    TextView job;

    @BindView(R.id.mobile)
    TextView mobile;

    @BindView(R.id.company)
    TextView company;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.user_avatar)
    ImageView avatar;

    private UserModel user;

    public UserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this card as parent attaches the layout and returns the card, so the
        // bindings resolve against its own children.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_user_card, this));
    }

    public void setUser(UserModel user) {
        this.user = user;
        // A null user throws a NullPointerException in initView on the first getter.
        initView();
    }

    /**
     * Each field is written only when its value is present. A blank value leaves the text the view
     * already had, so a card reused for another user can keep old values.
     */
    private void initView() {
        if (StringUtils.isNotBlank(user.getName())) {
            username.setText(user.getName());
        }
        if (ArrayUtils.isNotEmpty(user.getContactMobile())) {
            // Only the first mobile number is shown, and likewise only the first email below.
            mobile.setText(user.getContactMobile()[0]);
        }
        if (ArrayUtils.isNotEmpty(user.getContactEmail())) {
            email.setText(user.getContactEmail()[0]);
        }
        if (StringUtils.isNotBlank(user.getJob())) {
            job.setText(user.getJob());
        }
        if (StringUtils.isNotBlank(user.getCompany())) {
            company.setText(user.getCompany());
        }
        if (StringUtils.isNotBlank(user.getAvatar())) {
            Glide.with(getContext()).load(user.getAvatar()).into(avatar);
        }
        if (StringUtils.isNotBlank(user.getAddress())) {
            address.setText(user.getAddress());
        }
    }
}
