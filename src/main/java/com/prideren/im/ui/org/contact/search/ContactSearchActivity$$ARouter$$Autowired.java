/*
 * Fills ContactSearchActivity's route fields from its launching Intent. The two uid lists are read
 * as JSON strings and parsed through ARouter's SerializationService into ArrayList<String>. If no
 * such service is registered, an error is logged and the list field keeps its value. The three
 * boolean flags are read directly, with the field's current value as the default when the extra is
 * missing.
 */
package com.prideren.im.ui.org.contact.search;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ContactSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call and is null when the app registers none.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactSearchActivity substitute = (ContactSearchActivity)target;
    if (null != serializationService) {
      substitute.preSelectedUids = serializationService.parseObject(substitute.getIntent().getStringExtra("PRE_SELECTED_UIDS_EXTRA"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'preSelectedUids' in class 'ContactSearchActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // Using the current field as the default keeps any value set before injection when the Intent
    // lacks the key.
    substitute.selectItem = substitute.getIntent().getBooleanExtra("SELECT_CONTACT_ITEM_EXTRA", substitute.selectItem);
    substitute.multiSelectItem = substitute.getIntent().getBooleanExtra("MULTI_SELECT_ITEM_EXTRA", substitute.multiSelectItem);
    if (null != serializationService) {
      substitute.selectedUids = serializationService.parseObject(substitute.getIntent().getStringExtra("SELECTED_USER_EXTRA"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectedUids' in class 'ContactSearchActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.fromH5 = substitute.getIntent().getBooleanExtra("SELECT_CONTACT_FROM_H5", substitute.fromH5);
  }
}
