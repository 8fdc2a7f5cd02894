/*
 * Copies the launch Intent's extras into ContactChooseActivity's six @Autowired fields, using the
 * extra names declared on those fields. Each getter gets the field's current value as its default,
 * so a missing extra leaves the field unchanged. init() later reads the same keys again from the
 * extras Bundle.
 */
package com.prideren.im.ui.org.contact.choose;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContactChooseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    // This service is looked up on every inject call, but none of the six fields below reads
    // through it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactChooseActivity substitute = (ContactChooseActivity)target;
    substitute.selectItem = substitute.getIntent().getBooleanExtra("SELECT_CONTACT_ITEM_EXTRA", substitute.selectItem);
    substitute.multiSelectItem = substitute.getIntent().getBooleanExtra("MULTI_SELECT_ITEM_EXTRA", substitute.multiSelectItem);
    substitute.fromH5 = substitute.getIntent().getBooleanExtra("SELECT_CONTACT_FROM_H5", substitute.fromH5);
    substitute.contactChooserMax = substitute.getIntent().getIntExtra("CONTACT_CHOOSE_MAX_COUNT", substitute.contactChooserMax);
    substitute.selectGroup = substitute.getIntent().getBooleanExtra("CONTACT_CHOOSE_SELECT_GROUP", substitute.selectGroup);
    substitute.containesPre = substitute.getIntent().getBooleanExtra("CONTACT_CHOOSE_RESULT_CONTAINS_PRE", substitute.containesPre);
  }
}
