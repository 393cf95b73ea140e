package com.obsatro.business.commons.tools;

/**
 * Cuts frames out of a byte stream that arrives in chunks of any size. A chunk may end inside a
 * frame, so an implementation keeps the unfinished frame until later chunks complete it, and one
 * chunk may complete several frames.
 */
public interface FrameDecoder {

	/**
	 * Feeds the first length bytes of buffer into the decoder. The listener is called once for
	 * every frame completed by these bytes, in stream order, with the frame's payload.
	 */
	void deframe(byte[] buffer, int length, OnFrameDecodedListener listener);

	/**
	 * Receives the payload of each decoded frame.
	 */
	interface OnFrameDecodedListener {

		void onFrameDecoded(byte[] frame);
	}
}
