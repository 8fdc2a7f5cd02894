package com.prideren.im.ui.serviceno;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ServiceNumberChatChatActivityNew$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    ServiceNumberChatChatActivityNew substitute = (ServiceNumberChatChatActivityNew)target;
    // A missing boolean extra keeps the field's current value as the default.
    substitute.isFromNotify = substitute.getIntent().getBooleanExtra("isFromNotify", substitute.isFromNotify);
    substitute.serviceNumberBean = substitute.getIntent().getParcelableExtra("serviceinfo");
  }
}
