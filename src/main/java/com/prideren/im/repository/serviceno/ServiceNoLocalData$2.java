package com.prideren.im.repository.serviceno;

import com.google.gson.reflect.TypeToken;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuBean;

import java.util.List;

/**
 * Same captured List<ServiceNumberMenuBean> type, used by queryMessageServiceNumber for menu
 * parsing.
 */
class ServiceNoLocalData$2 extends TypeToken<List<ServiceNumberMenuBean>> {
    final ServiceNoLocalData this$0;
    ServiceNoLocalData$2(ServiceNoLocalData serviceNoLocalData) {
      super();
      this.this$0 = serviceNoLocalData;
   }
}
