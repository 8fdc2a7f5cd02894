/*
 * An Android Service that creates one MemoryService in onCreate and returns that same binder from
 * onBind, so every bound client shares one registry of named shared memory. The other lifecycle
 * callbacks only log, and all but onStart pass on to Service.
 */
package nortaDex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShareMemoryServer extends Service{
	
	MemoryService mMemService = null;
	
	public IBinder onBind(Intent intent){	
		if(mMemService == null){
			YlLog.d("MessengerService", "mMemService is null");
		}
		else{
			YlLog.d("MessengerService", "Onbind");
		}
		// Android calls onCreate before onBind, so mMemService has been set by the time it is
		// returned here.
		return mMemService;
	}
	public void onCreate(){
		YlLog.d("MessengerService", "onCreate");
		mMemService = new MemoryService();
		super.onCreate();
	}
	
	public void onStart (Intent intent, int startId){
		YlLog.d("MessengerService", "onStart");
	}
	
	public int onStartCommand(Intent intent, int flags, int startId){
		YlLog.d("MessengerService", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void onDestroy(){
		YlLog.d("MessengerService", "onDestroy");
		super.onDestroy();
	}
	
	public boolean onUnbind(Intent intent){
		YlLog.d("MessengerService", "onUnbind");
		return super.onUnbind(intent);
	}
	
	public void onRebind(Intent intent){
		YlLog.d("MessengerService", "onRebind");
		super.onRebind(intent);
	}
}
