/*
 * Keeps one long-lived TCP connection from an Android service to the server at Constants.SOCKET_IP
 * and SOCKET_PORT, using Netty. onStartCommand creates the ISocketProcess and the Bootstrap,
 * checks connectivity, then starts a background thread that probes the host and connects. That
 * thread blocks until the channel closes. Each inbound frame is cut at MSG_SEPARATOR, decoded as
 * UTF-8 and passed to the processor along with this service. The connect thread and onDestroy
 * share channel and group: onDestroy closes the channel and shuts the loop down.
 */
package com.evnotra.ynnb.service.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.service.socket.impl.PushClassStatusProcess;
import com.evnotra.ynnb.service.socket.interfaces.ISocketProcess;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.vo.BaseSocketVO;
import com.evnotra.ynnb.vo.SocketAccount;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SocketService extends Service {


	private EventLoopGroup group;
	private ChannelFuture channelFuture;
	private Channel channel;
	private ActivityReceiver receiver;
	private String serverMsg; // 测试发送时的内容
	private static final int READ_IDLE_SECNODS = 30;// 读空闲
	private static final int WRITE_IDLE_SECNODS = 60;// 写空闲
	private static final int ALL_IDLE_SECNODS = 100;// 读写阻塞

	public static final String MSG_SEPARATOR = "&&&&&";
	private Bootstrap bootstrap;
	private Context context;
	private InetSocketAddress address;
	private boolean isConnected;
	private ISocketProcess socketProcess;
	private Thread thread;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.i("service服务创建");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The class is loaded by its canonical name through reflection. If this fails the
			// exception is only printed, and socketProcess keeps whatever value it had before.
			String processClass = PushClassStatusProcess.class.getCanonicalName();
			socketProcess = (ISocketProcess) Class.forName(processClass).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.i("service服务启动");
		address = new InetSocketAddress(Constants.SOCKET_IP, Constants.SOCKET_PORT);
		group = new NioEventLoopGroup();
		bootstrap = new Bootstrap();
		bootstrap = bootstrap.group(group).channel(NioSocketChannel.class).option(ChannelOption.SO_KEEPALIVE, true)
				.option(ChannelOption.TCP_NODELAY, true).handler(new ChannelInitializer<SocketChannel>() {
					@Override
					public void initChannel(SocketChannel ch) {
						ByteBuf delimiter = Unpooled.copiedBuffer(MSG_SEPARATOR.getBytes());
						// Frames are capped at 10000 bytes and the separator is stripped, so
						// "a&&&&&b&&&&&" reaches the handler as "a" and then "b". With failFast
						// false, the too-long error is raised only after the whole oversized frame
						// has been read.
						ch.pipeline().addLast(new DelimiterBasedFrameDecoder(10000, true, false, delimiter));
						ch.pipeline().addLast(new TimeClientHandler());
						ch.pipeline().addLast(new IdleStateHandler(READ_IDLE_SECNODS, WRITE_IDLE_SECNODS, ALL_IDLE_SECNODS));
					}
				});
		// 连接操作
		if (isWifiEnabled()) {
			startNetworkTread();
		} else {
			Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startNetworkTread() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The reachability probe waits up to 3000 ms. If the host is unreachable or
					// the probe throws, nothing is connected and nothing is logged.
					boolean status = InetAddress.getByName(Constants.SOCKET_IP).isReachable(3000);
					if (status) {
						connectServer();
					}
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	public boolean isWifiEnabled() {

		ConnectivityManager mgrConn = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);

		TelephonyManager mgrTel = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);

		// True when the active network is CONNECTED, or when the telephony network type is UMTS.
		return ((mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)

				|| mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		canClosed = true;
		if (channel != null) {
			// Closing the channel releases the closeFuture wait in connectServer, which lets the
			// connect thread end.
			channel.close();
		}
		if (group != null) {
			group.shutdownGracefully();
		}
		LogUtils.i("service 服务被销毁");
	}

	private boolean canClosed = false;

	private void connectServer() {
		try {
			// sync blocks this thread until the connect finishes. A failed connect is thrown from
			// here into the catch in run.
			channelFuture = bootstrap.connect(address).sync();
			isConnected = true;
			channel = channelFuture.channel();
			// The thread stays blocked here for the whole life of the connection.
			channel.closeFuture().sync();
		} catch (InterruptedException e) {
			isConnected = false;
			stopSelf();
			e.printStackTrace();
			// Restores the interrupt flag after stopSelf, since the exception cleared it.
			Thread.currentThread().interrupt();
		}

	}

	private class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			serverMsg = intent.getStringExtra("msg");
			System.out.println(serverMsg);
			byte[] req = serverMsg.getBytes();
			ByteBuf serverBuf = Unpooled.buffer(req.length);
			serverBuf.writeBytes(req);
			channel.writeAndFlush(serverBuf);
		}
	}

	private class TimeClientHandler extends ChannelInboundHandlerAdapter {
		/**
		 * The login payload is built once per handler, and initChannel makes a new handler for
		 * every channel.
		 */
		private final ByteBuf firstMessage;

		public TimeClientHandler() {
			BaseSocketVO socketVO = new BaseSocketVO();
			socketVO.setType("LOGIN");
			SocketAccount account = new SocketAccount();
			account.setAccountId(CacheUtil.getUserId());
			// data holds the account as a nested JSON string inside the outer LOGIN object.
			socketVO.setData(JSON.toJSONString(account));
			String strAccount = JSON.toJSONString(socketVO);
			byte[] req = strAccount.getBytes();
			firstMessage = Unpooled.buffer(req.length);
			firstMessage.writeBytes(req);
		}

		@Override
		public void channelActive(ChannelHandlerContext ctx) throws Exception {
			// 连接后发送登录消息
			LogUtils.w("连接后发送登录消息：" + firstMessage);
			// writeAndFlush releases the buffer once it is written, so each handler sends its
			// login only once.
			ctx.writeAndFlush(firstMessage);
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) throws Exception {
			// Clears the flag on every disconnect, whether the server or exceptionCaught closed
			// the channel.
			isConnected = false;
			super.channelInactive(ctx);
		}

		@Override
		public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
			ByteBuf buf = (ByteBuf) msg;
			byte[] req = new byte[buf.readableBytes()];
			buf.readBytes(req);
			// The buffer is released here because the message is not passed on down the pipeline.
			buf.release();
			String body = new String(req, "UTF-8");
			LogUtils.e("现在是:" + body);
			socketProcess.onReceive(SocketService.this, body);
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
			LogUtils.w("连接出现错误:" + cause.getMessage());
			// Any pipeline error closes the connection, which fires channelInactive and ends the
			// connect thread's wait.
			ctx.close();

		}

	}

}
