package com.prideren.im.repository.serviceno;

import com.google.gson.reflect.TypeToken;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuBean;

import java.util.List;

/**
 * Captures List<ServiceNumberMenuBean> as a runtime Type so Gson can parse stored menus.
 */
class ServiceNoLocalData$1 extends TypeToken<List<ServiceNumberMenuBean>> {
    final ServiceNoLocalData this$0;
    ServiceNoLocalData$1(ServiceNoLocalData serviceNoLocalData) {
      super();
      this.this$0 = serviceNoLocalData;
   }
}
