/*
 * Filters a list of service numbers as the user types, matching the trimmed, lower-cased keyword
 * against each name and remark. The list comes as JSON in an intent extra. When that list is
 * missing, unparseable or empty, loadServiceNumbers fills it from the repository:
 * queryServiceNumber(1) when registered is true, otherwise getServiceNumberList(0, …) with a trace
 * header map. Every text change and every reload reruns search() over allServiceNumbers, which
 * swaps the adapter data and the empty-state view. The registered flag decides where a tapped row
 * leads and whether a SubscribeEvent reloads the list.
 */
package com.prideren.im.ui.serviceno;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.R;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.databinding.ActivityServiceSearchBinding;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.SubscribeEvent;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.AppExecutors;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务号搜索: searches, by name or introduction, the list the calling screen passes as JSON
 * (INTENT_EXTRA_SERVICE_NO_DATA_LIST): the followed service numbers (INTENT_EXTRA_SERVICE_NO_REGISTERED
 * true; an empty list is read from the local store) or those not followed yet (an empty list is
 * asked of the server). A followed one opens its chat, another one its settings page to follow it.
 */
@Route(path = "/app/sersearch")
public class ServiceSearchActivity extends BaseActivity<ActivityServiceSearchBinding> {

    /**
     * Extra keys a caller sets: the followed flag, and the JSON array of ServiceNumberBean.
     */
    private static final String INTENT_EXTRA_SERVICE_NO_REGISTERED = "INTENT_EXTRA_SERVICE_NO_REGISTERED";
    private static final String INTENT_EXTRA_SERVICE_NO_DATA_LIST = "INTENT_EXTRA_SERVICE_NO_DATA_LIST";

    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;

    @Inject
    AppExecutors appExecutors;

    private boolean registered;
    /**
     * Full list that every keyword is searched against; showAll replaces it wholesale.
     */
    private final List<ServiceNumberBean> allServiceNumbers = new ArrayList<>();
    private ServiceNumberAdapter adapter;
    private EditText searchEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_search;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        registered = getIntent().getBooleanExtra(INTENT_EXTRA_SERVICE_NO_REGISTERED, false);
        String json = getIntent().getStringExtra(INTENT_EXTRA_SERVICE_NO_DATA_LIST);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson needs the TypeToken to build ServiceNumberBean elements rather than generic
                // maps.
                List<ServiceNumberBean> list = new Gson().fromJson(json, new TypeToken<List<ServiceNumberBean>>() {
                }.getType());
                if (list != null) {
                    allServiceNumbers.addAll(list);
                }
            } catch (Throwable ignored) {
                // a list that does not parse is searched as empty
            }
        }

        adapter = ServiceNumberAdapter.getInstance(this);
        adapter.setOnClickListener(view -> {
            // Each row carries its bean as the view tag; a row without one is ignored.
            ServiceNumberBean serviceNumberBean = (ServiceNumberBean) view.getTag();
            if (serviceNumberBean == null) {
                return;
            }
            // A followed number opens its chat. Any other opens the settings page with registered
            // false, where it can be followed.
            if (registered) {
                ARouter.getInstance().build("/app/serchatnew")
                        .withBoolean("isFromNotify", false)
                        .withParcelable("serviceinfo", serviceNumberBean)
                        .navigation();
            } else {
                ARouter.getInstance().build("/app/sersettings")
                        .withBoolean("registered", false)
                        .withParcelable("serviceinfo", serviceNumberBean)
                        .navigation();
            }
        });
        bindingView.listView.setAdapter(adapter);
        bindingView.loadStatusView.setEmptyImageResource(R.drawable.icon_message_no_service_number);

        searchEditText = findViewById(R.id.et_search);
        View clear = findViewById(R.id.iv_search_clear);
        // Clearing the text triggers afterTextChanged, which hides this button and reruns the
        // search.
        clear.setOnClickListener(v -> searchEditText.setText(""));
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                search(s.toString());
            }
        });
        // Starts hidden, with the empty-keyword prompt, since no text change has fired yet.
        clear.setVisibility(View.GONE);
        search("");

        // Only an empty list is fetched, whether the JSON was absent, unparseable or an empty
        // array; a non-empty list passed in is used as given.
        if (allServiceNumbers.isEmpty()) {
            loadServiceNumbers();
        }
    }

    private void loadServiceNumbers() {
        if (registered) {
            // Results move to the main thread before showAll touches the adapter; errors leave the
            // current list unchanged.
            serviceNoRepository.get().queryServiceNumber(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showAll, throwable -> {
                    });
        } else {
            serviceNoRepository.get()
                    .getServiceNumberList(0, ApiInterceptor.getAppTraceHeadMap("eyutong_serviceno_more", "ServiceSearchActivity", ""))
                    .subscribe(this::showAll, throwable -> {
                    });
        }
    }

    /**
     * Replaces the list, then reapplies whatever is typed, so the shown results refresh without
     * retyping.
     */
    private void showAll(List<ServiceNumberBean> serviceNumberBeans) {
        allServiceNumbers.clear();
        if (serviceNumberBeans != null) {
            allServiceNumbers.addAll(serviceNumberBeans);
        }
        search(searchEditText.getText().toString());
    }

    /**
     * Shows the service numbers whose name or introduction holds keyword (case ignored); an empty
     * keyword shows nothing yet.
     */
    private void search(String keyword) {
        // Trims and lower-cases with the default locale, the same one contains() uses, so a
        // keyword " News " matches a remark "Daily NEWS".
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.getDefault());
        List<ServiceNumberBean> result = new ArrayList<>();
        // An empty key skips the loop, so the prompt shows instead of the whole list.
        if (!key.isEmpty()) {
            for (ServiceNumberBean bean : allServiceNumbers) {
                if (contains(bean.getName(), key) || contains(bean.getRemark(), key)) {
                    result.add(bean);
                }
            }
        }
        adapter.setData(result);
        if (result.isEmpty()) {
            bindingView.loadStatusView.setVisibility(View.VISIBLE);
            // The empty message tells "no keyword yet" apart from "no match".
            bindingView.loadStatusView.setEmptyString(key.isEmpty() ? "请输入服务号名称" : "没有找到相关服务号");
            bindingView.loadStatusView.loadComplete(true);
            bindingView.listView.setVisibility(View.GONE);
        } else {
            bindingView.loadStatusView.setVisibility(View.GONE);
            bindingView.listView.setVisibility(View.VISIBLE);
        }
    }

    private static boolean contains(String text, String key) {
        // A null name or remark never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }

    /**
     * A service number followed from here leaves the list of those not followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeEvent event) {
        // Reacts only on a not-followed list and only to a successful follow; the reload asks the
        // server again, as loadServiceNumbers does for that list.
        if (registered || event.getState() != SubscribeEvent.Status.Success) {
            return;
        }
        loadServiceNumbers();
    }
}
