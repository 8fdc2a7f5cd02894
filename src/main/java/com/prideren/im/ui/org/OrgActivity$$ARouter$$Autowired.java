/*
 * Copies an OrgActivity's Intent extras into its autowired fields. The org id and the two boolean
 * flags are read directly. The two uid lists arrive as strings and are parsed into
 * ArrayList<String> by ARouter's SerializationService. If no such service is found, both list
 * fields are left untouched and an error is logged for each.
 */
package com.prideren.im.ui.org;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class OrgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call and may come back null, which the two
    // checks below handle.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrgActivity substitute = (OrgActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("/app/org");
    if (null != serializationService) {
      substitute.preSelectedUids = serializationService.parseObject(substitute.getIntent().getStringExtra("PRE_SELECTED_UIDS_EXTRA"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'preSelectedUids' in class 'OrgActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The field's current value is used as the default, so a missing extra keeps what the field
    // already held, which is false unless it was set earlier.
    substitute.selectItem = substitute.getIntent().getBooleanExtra("SELECT_CONTACT_ITEM_EXTRA", substitute.selectItem);
    substitute.multiSelectItem = substitute.getIntent().getBooleanExtra("MULTI_SELECT_ITEM_EXTRA", substitute.multiSelectItem);
    if (null != serializationService) {
      substitute.selectedUids = serializationService.parseObject(substitute.getIntent().getStringExtra("SELECTED_USER_EXTRA"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectedUids' in class 'OrgActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
