/*
 * Defines the numeric id ranges for pending intents and hands out slot numbers from a bit pool,
 * one per caller key. Static helpers classify ids: service ids are 100–199, broadcast ids 200–299,
 * and activity ids 300–25899, which are 256 groups of 100. Each instance maps keys to slots in
 * idMap and marks used slots in idPool's bit words. Both are changed only while holding the
 * instance lock. A slot becomes a request code of 300 + slot * 100.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;
import android.util.SparseIntArray;

public class PendingIntentIds implements Service2 {
  private static final boolean DEBUG = false;
  private static final String TAG = PendingIntentIds.class.getSimpleName();
  /**
   * Matches the -1 that the lookup and conversion methods return on failure.
   */
  public static final int INVALID_ID = -1;
  private static final int SERVICE_BASE = 100;
  private static final int BROADCAST_BASE = 200;
  private static final int ACTIVITY_BASE = 300;
  private static final int INITIAL_CAPACITY = 256;
  private static final int SERVICE_RANGE = 100;
  private static final int BROADCAST_RANGE = 100;
  private static final int ACTIVITY_RANGE = 100;
  /**
   * Bit 30 marks a slot that allocateId has just created; ID_MASK keeps bits 0–29 so the flag
   * never reaches a request code.
   */
  private static final int ASSIGNED_FLAG = 0x40000000;
  private static final int ID_MASK = 0x3fffffff;
  private final SlotAllocator idPool;
  /**
   * Maps a caller key to its slot number in idPool.
   */
  private final SparseIntArray idMap;

  public static int getServiceBaseId() {
    return 100;
  }

  public PendingIntentIds() {
    idPool = new SlotAllocator();
    idMap = new SparseIntArray(256);
  }

  public static final PendingIntentIds from(Context c) {
    return (PendingIntentIds)AppServiceRegistry.get(c).getService("pending_intent_id_service");
  }

  private static final boolean isInRange(int id, int base, int size) {
    return id >= base && id < base + size;
  }

  public static int getBroadcastBaseId() {
    return 200;
  }

  /**
   * The caller must hold the instance lock. An existing slot comes back without the flag. A new
   * slot comes back with bit 30 set. The result is -1 when the key is absent and allocation was
   * not asked for, or when the pool is full.
   */
  private int allocateId(int id, boolean allocateIfMissing) {
    int requestId = idMap.get(id, -1);
    if (requestId < 0 && allocateIfMissing) {
      requestId = allocateNewId(id);
      // only ids allocated by this call carry the flag
      if (requestId >= 0) {
        requestId |= 0x40000000;
      }
    }
    return requestId;
  }

  /**
   * The flag is stripped first, so slot 2 and 0x40000002 both give 300 + 2 * 100 = 500. Because
   * every code is 300 plus a multiple of 100, slot 2 lands at activity index 0 of group 2.
   */
  public static int toPendingRequestCode(int id) {
    if (id < 0)
      return -1;
    else
      return 300 + (id & 0x3fffffff) * 100;
  }

  public static boolean isServiceId(int id) {
    return isInRange(id, 100, 100);
  }

  public static int getServiceIndex(int id) {
    return isServiceId(id) ? id - 100 : -1;
  }

  public static boolean isActivityId(int id) {
    return isInRange(id, 300, 25600);
  }

  /**
   * For example, 517 gives (517 - 300) % 100 = 17.
   */
  public static int getActivityIndex(int id) {
    return isActivityId(id) ? (id - 300) % 100 : -1;
  }

  public static boolean isBroadcastId(int id) {
    return isInRange(id, 200, 100);
  }

  public static int getBroadcastIndex(int id) {
    return isBroadcastId(id) ? id - 200 : -1;
  }

  private int resolveRequestCode(int id) {
    return getRequestCode(id);
  }

  private static boolean hasAssignedFlag(int id) {
    return id >= 0 && (0x40000000 & id) != 0;
  }

  private synchronized int lookupId(int id) {
    return allocateId(id, false);
  }

  /**
   * Allocates under the lock, then converts the slot, flag removed, to a request code.
   */
  public final int obtainId(int id) {
    int requestId;
    synchronized (this) {
      requestId = allocateId(id, true);
    }
    return toPendingRequestCode(requestId);
  }

  /**
   * Returns the raw slot, which may still carry the flag, not a request code.
   */
  public final synchronized int lookupOrAllocate(int id, boolean allocateIfMissing) {
    return allocateId(id, allocateIfMissing);
  }

  /**
   * Removing the mapping and clearing the bit lets allocateNewId reuse the slot. For example, slot
   * 37 clears bit 5 of word 1. Unknown keys are ignored.
   */
  public final synchronized void releaseId(int id) {
    int num = idMap.get(id, -1);
    if (num >= 0) {
      idMap.delete(id);
      if (num < idPool.size) {
        idPool.bits[num / 32] &= ~(1 << num % 32);
      }
    }
  }

  /**
   * Key 0 gives -1 with no lookup. Otherwise the lookup never allocates, so a key with no slot
   * gives -1. Re-entering the lock inside lookupId is allowed because Java monitors are reentrant.
   */
  public final int getRequestCode(int id) {
    int status = -1;
    if (id == 0) {
      status = -1;
    }
    else {
      synchronized (this) {
        status = lookupId(id);
      }
      status = toPendingRequestCode(status);
    }
    return status;
  }

  /**
   * For example, 517 gives group (517 - 300) / 100 = 2.
   */
  private static int getActivityGroup(int id) {
    return isActivityId(id) ? (id - 300) / 100 : -1;
  }

  private static int getBroadcastOffset(int id) {
    return isBroadcastId(id) ? id - 200 : -1;
  }

  /**
   * Inverting a word turns free bits into ones, and lowestOneBit picks the lowest of them. For
   * example, a word of 0b0111 yields freeBit 8, which is slot index * 32 + 3. A full word inverts
   * to 0 and is skipped; when every word is full the result is -1 and nothing is recorded.
   */
  private int allocateNewId(int id) {
    int num = -1;
    // claim the lowest free bit in the pool
    for (int index = 0; index < idPool.bits.length; index++) {
      int freeBit = Integer.lowestOneBit(~idPool.bits[index]);
      if (freeBit != 0) {
        idPool.bits[index] |= freeBit;
        num = index * 32 + Integer.numberOfTrailingZeros(freeBit);
        break;
      }
    }
    if (num >= 0) {
      // SparseIntArray.append accepts any key, not only ones larger than the current maximum.
      idMap.append(id, num);
    }
    return num;
  }

}
