/*
 * Wraps the default BluetoothAdapter for discovery, turning the radio on and off, PIN pairing and
 * creating RFCOMM sockets. getInstance refreshes a static adapter shared by all instances and
 * returns a new instance, or null when there is no adapter. Discovery and pairing each register a
 * broadcast receiver owned by the instance. The discovery receiver unregisters itself when
 * discovery finishes. The pairing receiver must be removed with cancelPairBluetoothDevice after
 * pairBluetoothDevice, which stores the mac, pin and context that the receiver and the removal
 * use.
 */
package com.fendario.print.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

@SuppressLint("NewApi")
public final class BluetoothUtils {
	/**
	 * Fixed service UUID used for every RFCOMM socket this class creates.
	 */
	private static UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BroadcastReceiver receiver;
	private DiscoveryListener listener;
	private String mac;
	private String pin;
	private BroadcastReceiver bluetoothPairReceiver;
	/**
	 * Static, so every getInstance call reassigns it and all instances share it.
	 */
	private static BluetoothAdapter mBluetoothAdapter;
	private Context context;
	
	public interface DiscoveryListener{

		/**
		 * 查找到设备后触发
		 * @param device
		 */
		void onDiscovery(BluetoothDevice device);

		/**
		 * 开始查找蓝牙设备
		 */
		void onStart();

		/**
		 * 查找蓝牙设备结束
		 */
		void onFinish();
		
	} ;
	
	private BluetoothUtils(){
		// The pairing receiver is built only on SDK 19 or later; on older versions it stays null.
		if(Build.VERSION.SDK_INT >= 19){
			bluetoothPairReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Broadcasts for any device other than the mac stored by pairBluetoothDevice
					// are ignored.
					if(device == null || !device.getAddress().equals(mac)){
						return;
					}
					String action = intent.getAction();
					if(action == null){
						return;
					}
					if(action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)){
						//蓝牙请求配对
						int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
						// Only pairing variant 0 gets the stored pin as bytes and a createBond
						// call; other variants are ignored here.
						if(type == 0){
							device.setPin(BluetoothUtils.this.pin.getBytes());
							device.createBond();
						}
					}else if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
						intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
					}
				}
			};
		}
		
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Each branch checks listener, so broadcasts arriving after the finish handler
				// cleared it do nothing.
				if(BluetoothDevice.ACTION_FOUND.equals(action) && listener != null){
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					listener.onDiscovery(device);
				}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && listener != null){
					listener.onFinish();
					// Unregisters through the broadcast's context, ending the registration made in
					// startDiscovery, and clears listener so the next discovery can install its
					// own.
					context.unregisterReceiver(this);
					listener = null;
				}else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action) && listener != null){
					listener.onStart();
				}
			}
		};
	}
	
	/**
	 * Not a singleton: each call creates a new instance with its own receivers and pairing state.
	 */
	public static BluetoothUtils getInstance(){
		mBluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter == null){
			return null;
		}
		return new BluetoothUtils();
	}

	/**
	 * 跳转到蓝牙设置界面
	 * @param context
	 * @return void
	 */
	public void jumpToBluetoothSetting(Context context){
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * 查找蓝牙设备
	 * @param context
	 * @param listener
	 * @return void
	 */
	public void startDiscovery(Context context,DiscoveryListener listener){
		// While discovery is already running, the call is ignored: the listener is not replaced
		// and the receiver is not registered again.
		if(!mBluetoothAdapter.isDiscovering()) {
			this.listener = listener;
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			context.registerReceiver(receiver, filter);
			mBluetoothAdapter.startDiscovery();
		}
	}

	/**
	 * 打开蓝牙，直接打开蓝牙
	 * @return boolean
	 */
	public boolean openBluetooth(){
		// Returns false when Bluetooth is already on; otherwise returns the result of the enable
		// request.
		if(!mBluetoothAdapter.isEnabled()){
			return mBluetoothAdapter.enable();
		}
		return false;
	}

	/**
	 * 打开蓝牙，通过跳转请求用户打开
	 * @param activity 上下文
	 * @param requestCode 请求码
	 * @return
	 */
	public void openBluetooth(Activity activity,int requestCode){
		Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(enabler, requestCode);
	}

	/**
	 * 打开蓝牙，通过跳转请求用户打开
	 * @param fragment 上下文
	 * @param requestCode 请求码
	 * @return
	 */
	public void openBluetooth(Fragment fragment,int requestCode){
		Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		fragment.startActivityForResult(enabler, requestCode);
	}

	/**
	 * 判断蓝牙是否打开
	 * @return
	 */
	public boolean isEnable(){
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * 取消当前蓝牙查找任务
	 * @return void
	 */
	public void cancelDiscovery(){
		mBluetoothAdapter.cancelDiscovery();
	}

	/**
	 * 关闭蓝牙
	 * @return boolean
	 */
	public boolean closeBluetooth(){
		return mBluetoothAdapter.disable();
	}

	/**
	 * 蓝牙设备与手机进行配对
	 * @param context
	 * @param mac
	 * @param pin
	 * @return void
	 */
	public void pairBluetoothDevice(Context context,String mac,String pin){
		// mac and pin are read later by the pairing receiver, and context by
		// cancelPairBluetoothDevice.
		this.mac = mac;
		this.pin = pin;
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		context.registerReceiver(bluetoothPairReceiver,filter);
	}

	/**
	 * 取消对蓝牙设备的配对
	 * @return void
	 */
	public void cancelPairBluetoothDevice(){
		// Uses the context stored by pairBluetoothDevice, so it must only follow that call.
		context.unregisterReceiver(bluetoothPairReceiver);
	}

	/**
	 * 获取连接蓝牙设备的连接
	 * @param device
	 * @return android.bluetooth.BluetoothSocket
	 */
	public static BluetoothSocket getConnectBluetoothSocket(BluetoothDevice device){
		try {
			// Creates an unconnected socket that the caller still has to connect; an IOException
			// is logged and turned into null.
			return device.createRfcommSocketToServiceRecord(uuid);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取连接蓝牙设备的连接
	 * @return android.bluetooth.BluetoothSocket
	 */
	public BluetoothSocket getConnectBluetoothSocket(String mac){
		// Resolves the address to a device and then uses the static overload.
		return getConnectBluetoothSocket(getBluetoothDevice(mac));
	}

	/**
	 * 通过Mac地址获取蓝牙设备
	 * @param mac 蓝牙设备Mac地址
	 * @return
	 */
	public BluetoothDevice getBluetoothDevice(String mac){
		// getRemoteDevice throws IllegalArgumentException for a malformed address instead of
		// returning null.
		return mBluetoothAdapter.getRemoteDevice(mac);
	}
}
