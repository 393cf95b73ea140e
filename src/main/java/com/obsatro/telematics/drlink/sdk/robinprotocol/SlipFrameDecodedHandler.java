package com.obsatro.telematics.drlink.sdk.robinprotocol;

import com.obsatro.business.commons.tools.FrameDecoder;

/**
 * Passes each decoded SLIP frame, one transport packet, to the {@link TransferQueue}.
 */
public class SlipFrameDecodedHandler implements FrameDecoder.OnFrameDecodedListener {

	private final TransferQueue transferQueue;

	public SlipFrameDecodedHandler(TransferQueue transferQueue) {
		this.transferQueue = transferQueue;
	}

	@Override
	public void onFrameDecoded(byte[] frame) {
		transferQueue.onPacketReceived(frame);
	}
}
