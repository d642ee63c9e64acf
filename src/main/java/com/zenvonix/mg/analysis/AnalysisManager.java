/*
 * Records microphone audio on a background thread and decodes pulse-coded frames from it.
 * recordLoop reads 16-bit stereo PCM at 44100 Hz and takes one channel. Inside a pulse it measures
 * runs of positive samples and has StepCalculator classify each run. recordSegment groups
 * same-type runs into bits through FrameParser, and a -1 run ends the frame and parses it. The
 * PlayerControl listener hears a verification result while armed and readings from KIND_TWO
 * frames. The decoder state is shared by the analysis thread and stopAnalysis, which resets it,
 * and every buffer is also copied to RawAudioWriter.
 */
package com.zenvonix.mg.analysis;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zenvonix.mg.callback.PlayerControl;
import com.zenvonix.mg.model.DecodedFrame;
import com.zenvonix.mg.model.FrameParser;
import com.zenvonix.mg.model.StepCalculator;
import com.zenvonix.mg.util.DateUtils;
import com.zenvonix.mg.util.FitFrequency;
import com.zenvonix.mg.util.LogUtils;

import java.util.Arrays;

/** 接收麦克风中的音频数据，并进行分析计算 */
public class AnalysisManager {
	
	/**
	 * While armed, if no frame is decoded within 10 s of recording start, the listener hears
	 * onVerified(false), frequency 0 is saved, and analysis stops.
	 */
	private static final long ANALYSIS_TIMEOUT_MS = 10000;	// 超时时间:10s
	
    private static AnalysisManager instance;
    private volatile AnalysisThread analysisThread=null;
    private PlayerControl listener;
    
    private AnalysisManager(){}

    /**
     * Lazy singleton; synchronized so concurrent first calls still create only one instance.
     */
    public synchronized static AnalysisManager getInstance(){
        if(instance == null){
            instance = new AnalysisManager();
        }
        return instance;
    }

    public void setListener(PlayerControl playerControl){
        listener = playerControl;
    }
    
    public void clearListener(){
    	listener=null;
    }
    
    /**
     * Set from outside; while true, the 10 s timeout and first-frame verification apply.
     */
    private boolean armed=false;
    public void setArmed(boolean armed){
    	this.armed=armed;
    }

    /**
     * -3 matches none of the run types 0, 1 or -1, marking that no run has been seen yet.
     */
    private int lastSegmentType= -3;
    private int segmentCount=0;
    private volatile boolean running=false;
    /**
     * The running flag allows only one analysis thread at a time. The loop checks it only between
     * buffers; stopAnalysis waits for the thread to end, and a thread that stopped itself ends even
     * if a new one has started.
     */
    public void startAnalysis(){
        if(!running){
        	running=true;
            analysisThread=new AnalysisThread();
            analysisThread.start();
            LogUtils.d("AnalysisManagerMsg", "startAnalysisThread");
        }
    }

    public void stopAnalysis(){
    	running=false;
    	// Waits until the thread has finished its buffer and released the recorder, unless the
    	// thread stops itself (timeout).
    	if(analysisThread!=null && analysisThread!=Thread.currentThread()){
    		try {
    			analysisThread.join();
    		} catch (InterruptedException e) {
    			// Restores the interrupt flag so the caller can still see it.
    			Thread.currentThread().interrupt();
    		}
    	}
    	inPulse=false;
    	// 重置变量
    	highCount=0;
        segmentCount=0;
        lastSegmentType=-3;
        frameBits=null;
        resultReported=false;
        // 释放线程
        analysisThread=null;
        LogUtils.d("AnalysisManagerMsg", "stopAnalysisThread");
    }
    
    private boolean inPulse=false;
    private boolean resultReported = false;	// 结果是否上报
    private int highCount=0;
    /**
     * Bits collected for the current frame; null between frames.
     */
    private int[] frameBits;
    private void recordLoop(){
    	
    	int bufferSize = AudioRecord.getMinBufferSize(44100, 
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    	
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
				44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		record.startRecording();
		
        byte[] buffer = new byte[bufferSize];
        int i,value;
        StepCalculator calculator;
        int segmentType;
        int pauseCount=0;	// 停顿计数
        long elapsed=0;
        DecodedFrame decodedFrame=null;
        
        long startTime=System.currentTimeMillis();
        long currentTime;
        
        
        // Ends when running is cleared or when analysisThread no longer points to this thread, as
        // after stopAnalysis nulls it.
        while(running && analysisThread==Thread.currentThread()){
        	int bytesRead = record.read(buffer, 0, bufferSize);
        	if(bytesRead > 0){
        		PlayerControl listener=this.listener;	// read once, so clearListener can't null it mid-buffer
        		// i counts 16-bit samples and steps by 2, so with interleaved stereo only the
        		// first channel of each pair is read.
        		for(i=0;i< bytesRead/2;i=i+2){
        			currentTime=System.currentTimeMillis();
        			// 已录音时长
        			elapsed = currentTime-startTime;
        			if(armed && elapsed>ANALYSIS_TIMEOUT_MS){
        				if(decodedFrame==null){
        					if(listener!=null) listener.onVerified(false);
        					FitFrequency.saveFrequency(0);
        					// Called on this thread, so it doesn't join; it nulls analysisThread,
        					// the loop exits after this buffer, and the recorder is released
        					// below.
        					stopAnalysis();
        				}
        				armed=false;
        			}
        			// Little-endian signed sample: bytes 0x10, 0xD8 give 0x10 | (-40 << 8) =
        			// -10224, which is below -10000 and starts a pulse.
        			value = buffer[i*2] & 0x00FF | buffer[i*2 + 1] << 8;
        			if(!inPulse && value < -10000){
        				inPulse=true;
        			}
        			if(inPulse){
        				
        				// highCount counts consecutive positive samples; the first non-positive
        				// sample after them closes the run and hands its length to StepCalculator.
        				if(value>0){
        					highCount++;

        				} else if(highCount>0){
        					calculator=new StepCalculator(highCount);
        					segmentType=calculator.computeStep();
        					// Types 0 and 1 are bit runs; any type other than 0, 1 or -1 is
        					// dropped, and only highCount is reset.
        					if(segmentType==0 || segmentType==1){
        						recordSegment(segmentType);
        						segmentCount++;
        						lastSegmentType=segmentType;
        					} else if(segmentType==-1){
        						inPulse=false;
        						// Flushes the pending run of the previous type before the frame is
        						// parsed.
        						recordSegment(segmentType);
        						DecodedFrame frame = FrameParser.parse(frameBits);
        						
        						// The first frame decoded while armed is reported as onVerified(true) and
        						// disarms, so the timeout no longer applies.
        						if(frame!=null && armed){
        							if(listener!=null) listener.onVerified(true);
        							FitFrequency.saveFrequency(FitFrequency.getFrequency());
        							armed=false;
        							decodedFrame=frame;
        						}
        						// 检测应答并上报
        						if(frame!=null 
        								&& frame.kind== DecodedFrame.KIND_TWO
        								&& listener!=null && !listener.ignoresReadings()){
        							int res= frame.computeHex();
        							// A positive reading is reported once; repeats are suppressed
        							// until a non-positive result clears resultReported.
        							if(res>0){
        								if(!resultReported){
        									resultReported=true;
        									listener.onReading(res);
	        								pauseCount=0; // 重置停顿计数
	        								LogUtils.d("AnalysisThread", "analyer result:"+res);
        								}
        							} else {
        								resultReported=false;
        								pauseCount++;
            							// Fires once, at the 150th non-positive result since the
            							// last reported reading; the count keeps rising past 150,
            							// so it fires again only after a report resets it.
            							if(pauseCount== 150){
            								listener.onPaused();
            								LogUtils.d("AnalysisThread", "analyer pause");
            							}
        							}

        						}
        			        	
        			        	// 重置变量
        			        	frameBits=null;
        					}
        					// 重置高电平脉冲计数
        					highCount=0;
        				}
        			}

        		}
        		// 写入原始音频文件
        		RawAudioWriter.write(Arrays.copyOf(buffer, bytesRead));
        	}
        }
        // The recorder and the raw file are released only here, after the loop has exited.
        record.stop();
        record.release();
        RawAudioWriter.close();
    }
    
    private void recordSegment(int segmentType){
    	int[] content;
    	FrameParser parser;
    	// A run is flushed only when the type changes and it counted more than two; a shorter run
    	// is not reset, so its count carries into the next run.
    	if(segmentType != lastSegmentType && segmentCount>2){
    		parser = null;
    		if(lastSegmentType==0){
    			parser = new FrameParser(segmentCount,FrameParser.MODE_ZERO);
    		} else if(lastSegmentType==1){
    			parser = new FrameParser(segmentCount,FrameParser.MODE_ONE);
    		}
    		// Bits are kept only if FrameParser found at least one group in the run length.
    		if(parser!=null && parser.countGroups()>0){
    			content=parser.buildBits();
    			if(frameBits==null){
    				frameBits=content;
    			} else {
    				frameBits=DateUtils.concatInts(frameBits,content);
    			}
    		}
    		segmentCount=0;
    	}
    }

    class AnalysisThread extends Thread{
        @Override
        public void run() {
            recordLoop();
        }
    }

}
