/*
 * Keeps a list of named shared-memory regions, each with its descriptor and size, and serves that
 * list through the IMemoryService stub, with every method synchronized on the instance. createFD
 * asks native getShareMem for a new descriptor and records it, getFD and getShareMemorySize look
 * entries up by name, and destoryShareMemory closes one entry's descriptor and drops it.
 */
package nortaDex;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class MemoryService extends IMemoryService.Stub{
	
	public native int getShareMem(String name, int size);
	public native void closefd(int fd);
	
	private class ShareMemory{
		public int fd = -1;
		public String name = "";
		public int size = 0;
		
		public ShareMemory(){
			
		}
	}
	
	List<ShareMemory> mlistFd = null;
	
	static{
		// Loads the library when the class is initialized, before any instance exists, so the two
		// native methods can be bound.
		System.loadLibrary("memoryService");
	}
	
	public synchronized int createFD(String name, int size){
		
		for(int i = 0; i < mlistFd.size(); i++){
			ShareMemory objShareMemory = mlistFd.get(i);
			// A name already in the list makes createFD return -1 without touching native code, so
			// names stay unique.
			if(objShareMemory.name.equals(name))
				return -1;			
		}
		ShareMemory objShareMemory = new ShareMemory();
		int iFd = 0;
		iFd = getShareMem(name, size);
		if(iFd != -1){
			objShareMemory.fd = iFd;
			objShareMemory.size = size;
			objShareMemory.name = name;
			mlistFd.add(objShareMemory);
		}else{
			YlLog.e("MemoryService", "createFD failed!" + objShareMemory.name + " " + name);
		}
		return iFd;
	}
	
	public synchronized int getShareMemorySize(String name){
		for(int i = 0; i < mlistFd.size(); i++){
			ShareMemory objShareMemory = mlistFd.get(i);
			if(objShareMemory.name.equals(name))
				return objShareMemory.size;			
		}
		return 0;
	}
	/**
	 * The size argument is ignored, because lookup is by name only.
	 */
	public synchronized int getFD(String name, int size){
		for(int i = 0; i < mlistFd.size(); i++){
			ShareMemory objShareMemory = mlistFd.get(i);
			if(objShareMemory.name.equals(name))
				return objShareMemory.fd;			
		}
		return -1;
	}
	
	public synchronized void destoryShareMemory(String name){
		for(int i = 0; i < mlistFd.size(); i++){
			ShareMemory objShareMemory = mlistFd.get(i);
			if(objShareMemory.name.equals(name)){
				closefd(objShareMemory.fd);
				mlistFd.remove(i);
				break;
			}
		}
	}
	
	public IBinder asBinder(){
		return this;
	}
	
	public MemoryService(){
		mlistFd = new ArrayList<ShareMemory>();
	}
}
