/*
 * Keeps one TCP connection to the host and port in StaticConfig. A reader thread forwards each
 * non-empty line to MsgHandler as message type 1. A heartbeat runs every five seconds on the
 * Handler's thread. Connecting runs on a background InitSocketThread. When a connection succeeds,
 * the heartbeat is posted back to the Handler. A failed heartbeat tears the connection down and
 * reconnects. The socket reference is static, so all instances share it. The Handler binds to the
 * thread that constructs the object, so that thread needs a Looper.
 */
package com.allavik.gaoqi.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.allavik.gaoqi.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {
	/**
	 * 5 * 1000 = 5000 ms, used both as the repost delay and as the idle time needed before an
	 * urgent byte is sent.
	 */
	private static final long HEART_BEAT_RATE =5*1000;// 心跳包频率为5秒一次
	public static volatile WeakReference<Socket> mSocket = null;
	private volatile ServerReplyThread mReadThread = null;
	/**
	 * Every successful write updates this value, so regular traffic delays the next heartbeat
	 * byte.
	 */
	private volatile Long sendTime = 0L;
	private Handler mHandler = new Handler();

	//开启进程初始化mSocket
	public void startSocketThread(){
		new InitSocketThread().start();
	}

	public synchronized void initSocket() 
	{
		try 
		{
			// The constructor blocks until connected, which is why startSocketThread runs this on
			// InitSocketThread.
			Socket socket = new Socket(StaticConfig.SERVER_HOST, StaticConfig.SERVER_PORT);

			socket.setTcpNoDelay(true);
			// The old connection is released only after the new socket connects, so a failed
			// connect leaves the previous state untouched.
			releaseLastSocket(mSocket);// 关闭之前的连接及其读线程
			mSocket = new WeakReference<Socket>(socket);
			mReadThread = new ServerReplyThread(socket);
			mReadThread.start();			
			mHandler.post(startHeartBeat);//初始化成功后，就准备发送心跳包
			Log.i("info", "Client is Connection!");			
		} 
		catch (UnknownHostException e) 
        {
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			// The failure message (type 2) is sent only when CONNECT_FLAG is 1; with other flag
			// values, connect failures pass silently.
			if(StaticConfig.CONNECT_FLAG == 1){
				Message msg_contact = new Message();
				msg_contact.what = 2;
				MsgHandler.getMyHandler().sendMessage(msg_contact);
				e.printStackTrace();
			}
		}
	}

	/**写入BufferedWriter型*/
	public boolean write(String msg) 
	{
		boolean isSuccess = false;

		// Unlike write(byte[]), this overload returns false without starting a reconnect.
		if ((mSocket == null) || (mSocket.get() == null)) 
		{
			return false;
		}

		Socket socket = mSocket.get();
		try 
		{
			if (!socket.isClosed() && !socket.isOutputShutdown()) 
			{
				// A new writer is made on each call and uses the platform default charset; no
				// delimiter is added, so the caller must end msg itself if the server reads whole
				// lines.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(	socket.getOutputStream()));
				bw.write(msg);
				bw.flush();
				sendTime = System.currentTimeMillis();// 每次发送成数据，就改一下最后成功发送的时间，节省心跳间隔时间
				isSuccess = true;
			}
			
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**写入BufferedOutputStream型
	 * @param byte_msg
	 * @param offset
	 * @param length*/
	public boolean fwrite(byte[] byte_msg,int offset,int length) 
	{
		// All exceptions are caught, so an offset or length outside byte_msg returns false instead
		// of throwing.
		boolean isSuccess = false;
		if ((mSocket == null) || (mSocket.get() == null)) 
		{
			return false;
		}

		Socket socket = mSocket.get();
		try 
		{
			if (!socket.isClosed() && !socket.isOutputShutdown()) 
			{
				BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
				output.write(byte_msg,offset,length);
				output.flush();   
				sendTime = System.currentTimeMillis();// 每次发送成数据，就改一下最后成功发送的时间，节省心跳间隔时间
				isSuccess = true;
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**写入BufferedOutputStream型，未连接时重新连接*/
	public boolean write(byte[] msg) 
	{
		boolean isSuccess = false;
		Tools.connectStatusShow();
		// When there is no socket, a reconnect starts and false is returned; msg is not kept, so
		// the caller must send it again.
		if ((mSocket == null) || (mSocket.get() == null)) 
		{
			mHandler.removeCallbacks(heartBeatRunnable);
			if(mReadThread != null)mReadThread.release();
			releaseLastSocket(mSocket);
			new InitSocketThread().start();
		}
		else 
		{

			Socket socket = mSocket.get();
			try 
			{
				if (!socket.isClosed() && !socket.isOutputShutdown()) 
				{
					BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
					output.write(msg);
					output.flush();
					sendTime = System.currentTimeMillis();// 每次发送成数据，就改一下最后成功发送的时间，节省心跳间隔时间
					isSuccess = true;
				}
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}

		return isSuccess;
	}

    /**解析来自服务器字节流*/
	class ServerReplyThread extends Thread 
	{

		/**
		 * This flag is checked only after readLine returns. Closing the socket in
		 * releaseLastSocket makes the blocked read throw, which ends the thread.
		 */
		private volatile boolean isStart = true;
		private BufferedReader br = null;
		private WeakReference<Socket> mWeakSocket;

		public ServerReplyThread(Socket socket) 
		{
			mWeakSocket = new WeakReference<Socket>(socket);
		}
		
		public void release() 
		{
			isStart = false;
		}

		@Override
		public void run() 
		{
			super.run();
			Socket socket = mWeakSocket.get();
			try 
			{
				if (null != socket) 
				{
					br = new BufferedReader(new InputStreamReader(socket.getInputStream()));

					while (true) 
					{
					    String response = br.readLine();
					    
					    // null means the server closed the stream. The thread then exits without
					    // reconnecting, which leaves the heartbeat to detect the loss.
					    if(response == null)return;
						if (!isStart || socket.isClosed() || socket.isInputShutdown()) 
						{
							return;
						}
						Message msg1 = new Message();
						if(!TextUtils.isEmpty(response)){
							msg1.what = 1;
							msg1.obj = response;
							MsgHandler.getMyHandler().sendMessage(msg1);                           //交给MsgHandler处理
						}
					} 
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	// 用来客户端定时向服务器发送心跳包
	private Runnable heartBeatRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Example: last write at 3000 ms and this run at 5000 ms gives 2000, which is under
			// 5000, so no byte is sent and the next check is 5000 ms later.
			if ((System.currentTimeMillis() - sendTime) >= HEART_BEAT_RATE) 
			{
				Socket socket=mSocket.get();
				try 
				{
					if (socket == null) throw new IOException("socket collected");// 读线程结束后socket已被回收
					socket.sendUrgentData(0xFF); //发送心跳包
				} 
				catch (IOException e) 
				{
					// When the flag is 1, type -1 shows a no-network toast and sets the flag to 2.
					// Types 0 and 1 change nothing. Any other type shows a server toast and sets
					// the flag to 3.
					int type = Tools.getConnectedType(StaticConfig.myActivity);
					if ((StaticConfig.CONNECT_FLAG == 1)) 
					{
						Tools.CloseProgress();
						
						if(type == -1){
							Toast.makeText(StaticConfig.myActivity, R.string.internet_no_connect,Toast.LENGTH_LONG).show();
							StaticConfig.CONNECT_FLAG = 2;	
						}
						else if((type != 1)&&(type != 0)){
							Toast.makeText(StaticConfig.myActivity, R.string.server_crash,Toast.LENGTH_LONG).show();
							StaticConfig.CONNECT_FLAG = 3;
						}
					}
					// The repost at the end of run still executes after this removal, so one
					// heartbeat stays scheduled. startHeartBeat replaces it once the reconnect
					// succeeds.
					mHandler.removeCallbacks(heartBeatRunnable);
					mReadThread.release();
					releaseLastSocket(mSocket);
					new InitSocketThread().start();
				}
			}
			mHandler.postDelayed(this, HEART_BEAT_RATE);
		}
	};

	// 在主线程上开始心跳：先移除已有的，只留一条心跳
	private Runnable startHeartBeat = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Removing first means repeated connects leave only one pending heartbeat.
			mHandler.removeCallbacks(heartBeatRunnable);
			mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
		}
	};

	// 动态开线程连接服务器
	class InitSocketThread extends Thread 
	{
		@Override
		public void run() 
		{
			super.run();
			initSocket();
		}
	}

	//关闭连接
	public void releaseLastSocket(WeakReference<Socket> msocket) 
	{
		try 
		{
			// A null reference skips the reader-thread release and the heartbeat removal as well
			// as the close.
			if (null != msocket) 
			{
				Socket sk = msocket.get();
				if (sk != null && !sk.isClosed()) 
				{
					sk.close();
				}
				
				// This releases whichever reader thread is current, not one tied to msocket.
				if(mReadThread != null)mReadThread.release();
				mHandler.removeCallbacks(heartBeatRunnable);
			}
			Log.i("info", "Connection Is Closed!");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
