/*
 * Hands out increasing numeric ids as strings and persists only an upper bound per chunk, so after
 * a restart numbering resumes past every id that may have been issued. init must run before
 * generateId, which reads the loaded bound.
 */
package com.obsatro.business.commons.tools;

public class IdGenerator {
	private final String messageIdGeneratorFileName;
	private final long allocatePerChunk;
	private volatile Long allocatedToId;
	private volatile long currentId;
	private GenericSerializableDao<Long> messageIdDao;

	public IdGenerator(BaseDirContext context, String messageIdGeneratorFileName, long allocatePerChunk) {
		this.messageIdGeneratorFileName = messageIdGeneratorFileName;
		this.allocatePerChunk = allocatePerChunk;
		messageIdDao = new GenericSerializableDao<Long>(context);
	}

	public synchronized void init() {
		allocatedToId = messageIdDao.load(messageIdGeneratorFileName);

		if (allocatedToId == null) {
			allocatedToId = Long.valueOf(0);
		}

		currentId = allocatedToId.longValue();
	}

	public synchronized String generateId() {
		checkAndAllocateNextChunk();
		long nextId = currentId;
		currentId++;

		return String.valueOf(nextId);
	}

	private void checkAndAllocateNextChunk() {
		// With a chunk of 100 from a fresh start, the first call saves 100 and returns "0". The
		// call at 100 saves 200.
		if (currentId == allocatedToId.longValue()) {
			allocatedToId = allocatedToId + allocatePerChunk;
			messageIdDao.save(allocatedToId, messageIdGeneratorFileName);
		}
	}
}
