/*
 * Switches the camera flash on as a torch and off again. m_isOn records the state, so a repeated
 * turnOn or turnOff call does nothing. turnOn opens the camera and turnOff releases it, so the two
 * calls must alternate.
 */
package com.nortanix.app.jiawa.act.ercode;

import android.hardware.Camera;

public class CloudLed {

	@SuppressWarnings("deprecation")
	Camera m_Camera;
	
	boolean m_isOn=false;
	
	public boolean getIsOn(){
		return m_isOn;
	}
	
	@SuppressWarnings("deprecation")
	public void turnOn()
	{
		if(!m_isOn)
		{
			// The flag is set before the camera is opened, so it reads true even when opening or
			// configuring throws and the exception is caught.
			m_isOn = true;
			 //已经是关闭状态呢，要打开
            try {
                 m_Camera = Camera.open();
                 Camera.Parameters mParameters = m_Camera.getParameters();
                 //设置为闪光灯常亮模式
                 mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                 m_Camera.setParameters(mParameters);
            }
            catch (Exception ex) {
                  }
			
		}
	}
	public void turnOff()
	{
		if(m_isOn)
		{
			// The flag is cleared first, so a second turnOff returns at once even if releasing the
			// camera fails.
			m_isOn = false;
			 try {
	             Camera.Parameters p = m_Camera.getParameters();
	             
	             //设置为手电筒关闭
	             p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
	             m_Camera.setParameters(p);
	             //释放Camera资源
	             m_Camera.release();
	              } catch (Exception e) {
	             }
		}
	}
}
