package com.zalsalin.soybottle.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * UDP客户端，UDP通信支持<br>
 */
public class UDPClient {

	/**
	 * Datagrams longer than 1024 bytes are truncated.
	 */
	private byte[] buffer = new byte[1024];
	private DatagramSocket socket = null;
	private String host = null;
	private int port = 0;
	
	/**
	 * 构造一个UDP客户端
	 * @throws SocketException
	 */
	public UDPClient() throws SocketException {
		// Created unbound so address reuse can be switched on before binding to the fixed local
		// port 1984.
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		// 绑定本地端口1984
		socket.bind(new InetSocketAddress(1984));
	}
	
	/**
	 * 设置接收超时时间，超时时会引发java.net.SocketTimeoutException
	 * @param timeout 超时时间
	 * @throws SocketException
	 */
	public final void setSoTimeout(int timeout) throws SocketException {
		socket.setSoTimeout(timeout);
	}
	
	/**
	 * 设置服务器地址和端口
	 * @param host 服务器主机域名或IP
	 * @param port 端口号
	 */
	public void setServerHost(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * 发送数据
	 * @param data 数据
	 * @return 返回数据报对象
	 * @throws IOException
	 */
	public final DatagramPacket send(byte[] data) throws IOException {
		// The host name is resolved on every send.
		DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
		socket.send(packet);
		return packet;
	}
	
	/**
	 * 接收数据，接收不到会阻塞
	 * @return String
	 * @throws IOException
	 */
	public final String receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.receive(packet);
		// Uses only the received length and decodes with the platform default charset.
		return new String(packet.getData(), 0, packet.getLength());
	}
	
	/**
	 * 关闭连接
	 */
	public final void close() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
