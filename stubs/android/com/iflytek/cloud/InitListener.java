// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud): told when a synthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);

}
