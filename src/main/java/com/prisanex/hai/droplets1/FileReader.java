package com.prisanex.hai.droplets1;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * An image in the app's assets, read through the Context's AssetManager. The key is taken as
 * MyGdxGame passes it; the asset is read as it is stored.
 */
public class FileReader extends FileHandle {
	private Context context;

	public FileReader(String path, Context context, int key) {
		super(path, FileType.Internal);
		this.context = context;
	}

	@Override
	public InputStream read() {
		try {
			return context.getAssets().open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path(), e);
		}
	}
}
