/*
 * Lets one process hand out shared-memory file descriptors by name to other processes over Binder.
 * A client passes its IBinder to asInterface. Each Proxy method then writes the interface token
 * and its arguments into a Parcel, transacts with one of four codes and reads the reply. On the
 * service side, onTransact checks the token, calls the matching method of the concrete subclass
 * and writes the result back. For the two descriptor calls the reply is a flag: 1 followed by a
 * ParcelFileDescriptor, or 0 alone.
 */
package nortaDex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.IOException;

public interface IMemoryService extends IInterface{
	public int getFD(String name, int size);
	public int createFD(String name, int size);
	public void destoryShareMemory(String name);
	public int getShareMemorySize(String name);
	
	
	static abstract class Stub extends Binder implements IMemoryService
	{
		/**
		 * Every proxy call writes this string as its interface token, and enforceInterface checks
		 * it in onTransact, so both sides must use the same value.
		 */
		public static final String DESCRIPTOR = "com.example.serverdemo.IMemoryService";
		
		/**
		 * Codes start at FIRST_CALL_TRANSACTION, the lowest value an app may use, and proxy and
		 * stub must agree on each offset.
		 */
		static final int TRANSACTION_getFileDescriptor = (IBinder.FIRST_CALL_TRANSACTION+0);
		static final int TRANSACTION_createFileDescriptor = (IBinder.FIRST_CALL_TRANSACTION+1);
		static final int TRANSACTION_destoryFileDescriptor = (IBinder.FIRST_CALL_TRANSACTION+2);
		static final int TRANSACTION_getShareMemorySize = (IBinder.FIRST_CALL_TRANSACTION+3);
		
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public IBinder asBinder()
		{
			return this;
		}
		
		/**
		 * When the binder lives in this process, returns the local object itself so calls skip
		 * parceling; any other binder is wrapped in a Proxy, and a null binder gives null.
		 */
		public static IMemoryService asInterface(IBinder obj)
		{
			if((obj == null)){
				return null;
			}
			
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(((iin!=null) && (iin instanceof IMemoryService))){
				return (IMemoryService)iin;
			}
			return new IMemoryService.Stub.Proxy(obj);
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			
			switch(code){			
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getFileDescriptor:
				{
					// enforceInterface rejects a transaction whose token is not DESCRIPTOR before
					// any argument is read. The arguments must then be read in the order the proxy
					// wrote them, name first and size second.
					data.enforceInterface(DESCRIPTOR);
					String nameString = data.readString();
					int size = data.readInt();
					int iFd = this.getFD(nameString, size);
					reply.writeNoException();
					// Zero and negative results both mean no descriptor, so only the flag 0 is
					// sent. For example, when createFD finds the name already taken it returns -1,
					// the flag is 0, and the proxy hands its caller -1.
					if(iFd <= 0){
						reply.writeInt(0);
					}else{
						try {
							// fromFd duplicates the descriptor, and writing with
							// PARCELABLE_WRITE_RETURN_VALUE closes that duplicate once written, so
							// the service's own descriptor stays open.
							ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(iFd);
							reply.writeInt(1);
							pfd.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
						} catch (IOException e) {
							e.printStackTrace();
							reply.writeInt(0);
						}
					}
					return true;
				}
			case TRANSACTION_createFileDescriptor:
				{
					data.enforceInterface(DESCRIPTOR);
					String nameString = data.readString();
					int size = data.readInt();
					int iFd = this.createFD(nameString, size);
					reply.writeNoException();
					if(iFd <= 0){
						reply.writeInt(0);
					}else{
						try {
							ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(iFd);
							reply.writeInt(1);
							pfd.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
						} catch (IOException e) {
							e.printStackTrace();
							reply.writeInt(0);
						}
					}
					return true;
				}
			case TRANSACTION_destoryFileDescriptor:
				{
					data.enforceInterface(DESCRIPTOR);
					String nameString = data.readString();
					this.destoryShareMemory(nameString);
					return true;
				}
			case TRANSACTION_getShareMemorySize:
				{
					data.enforceInterface(DESCRIPTOR);
					String nameString = data.readString();
					int iSize = this.getShareMemorySize(nameString);
					reply.writeInt(iSize);
					return true;
				}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		
		private static class Proxy implements IMemoryService
		{
			private IBinder mRemoteBinder = null;
			
			public Proxy(IBinder remote)
			{
				mRemoteBinder = remote;
			}

			@Override
			public IBinder asBinder() {
				
				return mRemoteBinder;
			}
			
			public int getFD(String name, int size) {
				
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Stays -1 after a RemoteException or when the service sent the flag 0.
				int iFd = -1;
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					data.writeInt(size);
					mRemoteBinder.transact(TRANSACTION_getFileDescriptor, data, reply, 0);
					reply.readException();
					int iSucess = reply.readInt();
					if(iSucess == 1){
						ParcelFileDescriptor parcelFd = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
						// detachFd hands the raw descriptor out and leaves the
						// ParcelFileDescriptor without it, so the caller now owns the descriptor
						// and must close it.
						iFd = parcelFd.detachFd();
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
				return iFd;
			}
			
			public int getShareMemorySize(String name){
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int iSize = 0;
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					mRemoteBinder.transact(TRANSACTION_getShareMemorySize, data, reply, 0);
					iSize = reply.readInt();
				}catch(RemoteException e){
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
				return iSize;
			}
			
			@Override
			public int createFD(String name, int size) {
				
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int iFd = -1;
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					data.writeInt(size);
					mRemoteBinder.transact(TRANSACTION_createFileDescriptor, data, reply, 0);
					reply.readException();
					int iSucess = reply.readInt();					
					if(iSucess == 1){
						ParcelFileDescriptor parcelFd = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
						iFd = parcelFd.detachFd();						
					}
				}catch(RemoteException e){
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}
				return iFd;
			}
	
			@Override
			public void destoryShareMemory(String name) {
				
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();				
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(name);
					mRemoteBinder.transact(TRANSACTION_destoryFileDescriptor, data, reply, 0);
				}catch(RemoteException e){
					e.printStackTrace();
				}finally{
					data.recycle();
					reply.recycle();
				}				
			}			
		}
	}
}
