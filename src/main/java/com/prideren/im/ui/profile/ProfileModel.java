/*
 * Backs a contact profile screen with bindable fields. initInfo stores the user id and subscribes
 * to userRepository.syncUser, and initData copies the returned record into the observable fields,
 * mapping sex codes to text and setting noPhone. initData runs again whenever an UpdateUser event
 * for the same id arrives on the main thread. Two property callbacks write the contact to the
 * device address book only once both needAddAddressBook and initUserInfo are true, whichever turns
 * true last. The dial, SMS and chat actions read the current field values.
 */
package com.prideren.im.ui.profile;

import android.app.Application;
import android.content.Intent;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.util.ToastUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileModel extends BaseViewModel {
    /**
     * Set by initInfo and used both to filter UpdateUser events and to open chat; it stays null
     * until initInfo runs.
     */
    private String uId;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> noId = new ObservableField<>();
    public ObservableField<String> sex = new ObservableField<>();
    public ObservableField<String> jobPosition = new ObservableField<>();
    public ObservableField<String> org = new ObservableField<>();
    public ObservableField<String> department = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> mobile = new ObservableField<>();
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<String> image = new ObservableField<>();
    public ObservableField<String> innerPhone = new ObservableField<>();
    /**
     * True once a contact has been written or a matching contact was found; saveInAddressBook
     * returns early while it is true, so repeated callback firings do not write duplicates.
     */
    public ObservableBoolean hasAddAddressBook = new ObservableBoolean(false);
    /**
     * Set true only at the end of initData, after every field is filled; ObservableBoolean
     * notifies only when the value changes, so later initData calls do not fire the callback
     * again.
     */
    public ObservableBoolean initUserInfo = new ObservableBoolean(false);
    /**
     * Nothing in this class sets this flag; the callback below reacts whenever it changes.
     */
    public ObservableBoolean needAddAddressBook = new ObservableBoolean(false);
    /**
     * True only when mobile, telephone and inner phone are all empty.
     */
    public ObservableBoolean noPhone = new ObservableBoolean(false);
    UserRepository userRepository;


    @Inject
    public ProfileModel(Application application, UserRepository userRepository) {
        super(application);
        this.userRepository = userRepository;

        // Both callbacks test the same condition, so the order of arrival does not matter: if the
        // add request comes before the sync finishes, nothing happens until initData sets
        // initUserInfo, and then the save runs.
        needAddAddressBook.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (needAddAddressBook.get() && initUserInfo.get()) {
                    saveInAddressBook();
                }
            }
        });
        initUserInfo.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (needAddAddressBook.get() && initUserInfo.get()) {
                    saveInAddressBook();
                }
            }
        });
    }

    public void initInfo(String uId) {
        this.uId = uId;

        // Errors are swallowed, so the fields keep their previous values and initUserInfo stays
        // false, which leaves any pending address-book request waiting.
        userRepository.syncUser(uId).compose(RxUtil.doInBackground())
                .subscribe(this::initData, throwable -> {
                });
    }

    private void saveInAddressBook() {
        if (hasAddAddressBook.get()) {
            return;
        }

        // At least one usable number is required: a non-empty telephone, or a mobile that is
        // non-empty and not the 暂无 placeholder. For example, phone "" with mobile "暂无" shows the
        // toast and leaves hasAddAddressBook false, so a later trigger can try again.
        if (TextUtils.isEmpty(phone.get()) && (TextUtils.isEmpty(mobile.get()) || TextUtils.equals(mobile.get(), "暂无"))) {
            ToastUtil.show("电话和手机号码均为空，无法保存到通讯录");
            return;
        }
        // The flag is set only after AddContact returns, so an exception thrown here leaves the
        // save retryable.
        AppUtil.AddContact(getApplication(), name.get(), phone.get(), mobile.get());
        hasAddAddressBook.set(true);
    }

    public void callPhone() {
        if (TextUtils.isEmpty(phone.get())) {
            ToastUtil.show("电话为空");
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context.
        Uri uri = Uri.parse("tel:" + phone.get());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    public void callMobile() {
        // The 暂无 placeholder counts as no mobile number, the same check used by sendSms and
        // saveInAddressBook.
        if (TextUtils.isEmpty(mobile.get()) || TextUtils.equals(mobile.get(), "暂无")) {
            ToastUtil.show("手机号码为空");
            return;
        }

        Uri uri = Uri.parse("tel:" + mobile.get());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    public void sendSms() {
        if (TextUtils.isEmpty(mobile.get()) || TextUtils.equals(mobile.get(), "暂无")) {
            ToastUtil.show("手机号码为空");
            return;
        }

        // The smsto URI targets the mobile number, and sms_body is sent as an empty string so the
        // composer opens with no text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile.get()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", "");
        getApplication().startActivity(intent);
    }


    public void sendMessage() {
        // Uses the uId passed to initInfo, not the noId field, together with the displayed name.
        LinkerInfo linkerInfo = new LinkerInfo(uId, name.get());
        ARouter.getInstance()
                .build("/app/chat")
                .withParcelable("/app/chat", linkerInfo)
                .navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvUserInfo(UpdateUser updateUser) {
        // Events for any other user are ignored, so several open profiles each update only their
        // own fields.
        if (!TextUtils.equals(updateUser.userInfo.getId(), uId)) {
            return;
        }
        UserInfo userInfo = updateUser.userInfo;
        initData(userInfo);
    }

    private void initData(UserInfo userInfo) {
        name.set(userInfo.getName());
        // Matching is case-insensitive: "M" and "m" give 男, "F" and "f" give 女, an empty value
        // clears the field, and any other value leaves the previous text unchanged.
        String sexInfo = userInfo.getSex();
        if (TextUtils.isEmpty(sexInfo)) {
            sex.set("");

        } else {
            if ("m".equals(sexInfo.toLowerCase())) {
                sex.set("男");
            } else if ("f".equals(sexInfo.toLowerCase())) {
                sex.set("女");
            }
        }


        jobPosition.set(userInfo.getPositionName());
        org.set(Profile.getInstance().getPath(userInfo));
        department.set(userInfo.getOrgPath());
        mobile.set(userInfo.getMobile());
        phone.set(userInfo.getTelephone());
        image.set(userInfo.getAvatar());
        email.set(userInfo.getEmail());
        noId.set(userInfo.getId());
        innerPhone.set(userInfo.getInnerPhone());
        // A contact already matching this name and mobile marks the profile as added; nothing here
        // sets the flag back to false.
        if (AppUtil.hasDataByNameAndPhoneNumber(getApplication(), userInfo.getName(), userInfo.getMobile())) {
            hasAddAddressBook.set(true);
        }

        if (TextUtils.isEmpty(userInfo.getMobile()) && TextUtils.isEmpty(userInfo.getTelephone()) && TextUtils.isEmpty(userInfo.getInnerPhone())) {
            noPhone.set(true);
        } else {
            noPhone.set(false);
        }
        // This is set last so that the address-book callback sees name, phone and mobile already
        // filled in.
        initUserInfo.set(true);
    }

}
