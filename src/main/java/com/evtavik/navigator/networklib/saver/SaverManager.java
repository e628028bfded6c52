/*
 * Caches response DTOs in two tiers, keyed by simple class name: an in-memory map, and Gson JSON
 * files under Constants.ROOT_PATH. The putDisk methods queue a DiskRunnable that creates the
 * directory and writes through FileManager, and getDisk reads a file back and parses it into the
 * requested class. Writes are asynchronous, so a getDisk right after putDisk may find the old file
 * or none.
 */
package com.evtavik.navigator.networklib.saver;

import com.google.gson.Gson;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.config.Constants;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaverManager {

	private static final String TAG = SaverManager.class.getSimpleName();
	
	private static SaverManager sInstance;
	
	public static SaverManager getInstance() {
		if (sInstance == null) {
			sInstance = new SaverManager();
		}
		return sInstance;
	}
	
	/**
	 * Keyed by simple class name, so a later put of the same class replaces the earlier entry.
	 * Classes with equal simple names in different packages share one slot.
	 */
	private HashMap<String, BaseResponseDto> mMemoryCache;
	private ExecutorService mExecutor;
	
	private SaverManager() {
		mMemoryCache = new HashMap<String, BaseResponseDto>();
		// A single worker runs disk writes one at a time, in the order they were submitted.
		mExecutor = Executors.newSingleThreadExecutor();
	}
	
	public void putMemory(BaseResponseDto response) {
		mMemoryCache.put(response.getClass().getSimpleName(), response);
	}
	
	public void putDiskByName(String fileName, BaseResponseDto response) {
		mExecutor.execute(new DiskRunnable(fileName, response));
	}
	
	public void putDisk(BaseResponseDto response) {
		mExecutor.execute(new DiskRunnable(null, response));
	}
	
	class DiskRunnable implements Runnable {
		
		private BaseResponseDto dto;

		private String fileName;
		
		public DiskRunnable(String fileName, BaseResponseDto dto) {
			// The default file name is the DTO's simple class name, which is the name getDisk
			// reads.
			if (fileName == null) {
				this.fileName = dto.getClass().getSimpleName();
			} else {
				this.fileName = fileName;
			}
			this.dto = dto;
		}

		@Override
		public void run() {
			File dir = new File(Constants.ROOT_PATH);
			if (!dir.exists()) {
				// Only the last path level is created, so ROOT_PATH's parent must already exist.
				dir.mkdir();
			}
			
			Gson gson = new Gson();
			String json = gson.toJson(dto);
			FileManager.writeFile(Constants.ROOT_PATH + "/" + fileName, json);
		};
	}
	
	public BaseResponseDto getMemory(Class responseClass) {
		if (mMemoryCache.containsKey(responseClass.getSimpleName())) {
			return mMemoryCache.get(responseClass.getSimpleName());
		}
		return null;
	}
	
	public BaseResponseDto getDisk(Class responseClass, Boolean Hybrid) {
		BaseResponseDto response = null;
		String jsonData = null;
		try {
			// Only ResponseEUXP_027 with Hybrid true reads the "_Hybrid" file, which only
			// putDiskByName can produce. A null Hybrid fails on unboxing and is caught, giving
			// null.
			if (Hybrid && responseClass == ResponseEUXP_027.class) {
				jsonData = FileManager.readFile(Constants.ROOT_PATH + "/" + responseClass.getSimpleName() + "_Hybrid");
			} else {
				jsonData = FileManager.readFile(Constants.ROOT_PATH + "/" + responseClass.getSimpleName());
			}

			// A missing file yields null JSON, and Gson returns null for it.
			response
			= (BaseResponseDto) new Gson()
			.fromJson(jsonData, responseClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
