// Stand-in for the Easemob chat SDK's VoiceMessageBody: a voice file and its length in seconds, parcelable as that length.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody implements Parcelable {
	private int length;

	public VoiceMessageBody(File file, int length) {
		super(file);
		this.length = length;
	}

	VoiceMessageBody(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(length);
	}

	public static final Parcelable.Creator<VoiceMessageBody> CREATOR = new Parcelable.Creator<VoiceMessageBody>() {
		@Override
		public VoiceMessageBody createFromParcel(Parcel in) {
			// A parcel just written and not rewound is read from its start.
			if (in.dataAvail() < 4) {
				in.setDataPosition(0);
			}
			return new VoiceMessageBody(in.readInt());
		}

		@Override
		public VoiceMessageBody[] newArray(int size) {
			return new VoiceMessageBody[size];
		}
	};
}
