// Stand-in for the maker's native face engine libyx, which no registry serves.
// It implements the native methods that com.calsavan.tu.imagefunctional.ImageFunctional declares
// and hands the work on to OpenCV (Debian's libopencv-dev / libopencv-contrib-dev): faces are
// found with a CascadeClassifier and told apart with the face module's LBPHFaceRecognizer.
// Built into libyx.so by build.sh beside this file.
//
// Conventions of this stand-in:
// - A face rectangle is 4 floats: left, top, right, bottom, each a fraction (0..1) of the
//   picture's width or height, so that a rectangle found on one decoding of a photo fits another
//   decoding of it at a different size.
// - A detection result is {count, 4 floats per face}.
// - A face picture written for a prefix P is P_i.jpg (i from 0).
// - A recognition model is an LBPH model of one person (label 1), written by trainForUser.
// Bitmaps are read through their Java methods getWidth, getHeight and getPixels (ARGB ints).

#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/face.hpp>
#include <opencv2/imgcodecs.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/objdetect.hpp>

#include <dirent.h>
#include <sys/stat.h>

#include <algorithm>
#include <cmath>
#include <cstdio>
#include <map>
#include <mutex>
#include <string>
#include <vector>

namespace {

const int kFaceSide = 100;           // side of the square face picture that is trained and matched
const double kMatchDistance = 90.0;   // LBPH distance under which a face is the model's person
const int kPersonLabel = 1;

std::mutex gLock;  // every entry point holds it: OpenCV objects here are shared between threads

struct Detector {
    cv::CascadeClassifier cascade;
};

struct Recognizer {
    long long mtimeNs = 0;
    long long size = -1;
    cv::Ptr<cv::face::LBPHFaceRecognizer> model;
};

// Keyed by file path; std::map nodes do not move, so their addresses serve as handles.
std::map<std::string, Detector> gDetectors;
std::map<std::string, Recognizer> gRecognizers;

std::string toString(JNIEnv* env, jstring s) {
    if (s == nullptr) return std::string();
    const char* chars = env->GetStringUTFChars(s, nullptr);
    if (chars == nullptr) return std::string();
    std::string out(chars);
    env->ReleaseStringUTFChars(s, chars);
    return out;
}

void throwJava(JNIEnv* env, const char* className, const std::string& message) {
    if (env->ExceptionCheck()) return;
    jclass cls = env->FindClass(className);
    if (cls != nullptr) env->ThrowNew(cls, message.c_str());
}

// The bitmap's pixels as a BGR picture; false if there is no readable bitmap.
bool bitmapToMat(JNIEnv* env, jobject bitmap, cv::Mat& bgr) {
    if (bitmap == nullptr) return false;
    jclass cls = env->GetObjectClass(bitmap);
    jmethodID getWidth = env->GetMethodID(cls, "getWidth", "()I");
    jmethodID getHeight = env->GetMethodID(cls, "getHeight", "()I");
    jmethodID getPixels = env->GetMethodID(cls, "getPixels", "([IIIIIII)V");
    if (getWidth == nullptr || getHeight == nullptr || getPixels == nullptr) return false;
    jint w = env->CallIntMethod(bitmap, getWidth);
    jint h = env->CallIntMethod(bitmap, getHeight);
    if (env->ExceptionCheck()) {
        env->ExceptionClear();
        return false;
    }
    if (w <= 0 || h <= 0) return false;
    jintArray pixels = env->NewIntArray(w * h);
    if (pixels == nullptr) {
        env->ExceptionClear();
        return false;
    }
    env->CallVoidMethod(bitmap, getPixels, pixels, 0, w, 0, 0, w, h);
    if (env->ExceptionCheck()) {  // e.g. a recycled bitmap
        env->ExceptionClear();
        env->DeleteLocalRef(pixels);
        return false;
    }
    bgr.create(h, w, CV_8UC3);
    jint* argb = env->GetIntArrayElements(pixels, nullptr);
    for (int y = 0; y < h; y++) {
        unsigned char* row = bgr.ptr<unsigned char>(y);
        const jint* src = argb + (size_t) y * w;
        for (int x = 0; x < w; x++) {
            unsigned int p = (unsigned int) src[x];
            row[3 * x] = (unsigned char) (p & 0xff);
            row[3 * x + 1] = (unsigned char) ((p >> 8) & 0xff);
            row[3 * x + 2] = (unsigned char) ((p >> 16) & 0xff);
        }
    }
    env->ReleaseIntArrayElements(pixels, argb, JNI_ABORT);
    env->DeleteLocalRef(pixels);
    return true;
}

cv::Mat equalizedGray(const cv::Mat& bgr) {
    cv::Mat gray;
    if (bgr.channels() == 1) {
        gray = bgr.clone();
    } else {
        cv::cvtColor(bgr, gray, cv::COLOR_BGR2GRAY);
    }
    cv::equalizeHist(gray, gray);
    return gray;
}

// The face as it is trained and matched: gray, equalized, kFaceSide square.
cv::Mat faceSample(const cv::Mat& picture) {
    cv::Mat gray = equalizedGray(picture);
    cv::Mat out;
    cv::resize(gray, out, cv::Size(kFaceSide, kFaceSide), 0, 0, cv::INTER_AREA);
    return out;
}

// Rectangle i of rects (fractions) in pixels of a w x h picture; empty if it has no area.
cv::Rect pixelRect(const float* rects, int i, int w, int h) {
    int left = (int) std::lround(rects[4 * i] * w);
    int top = (int) std::lround(rects[4 * i + 1] * h);
    int right = (int) std::lround(rects[4 * i + 2] * w);
    int bottom = (int) std::lround(rects[4 * i + 3] * h);
    left = std::max(0, std::min(left, w));
    right = std::max(0, std::min(right, w));
    top = std::max(0, std::min(top, h));
    bottom = std::max(0, std::min(bottom, h));
    if (right - left < 2 || bottom - top < 2) return cv::Rect();
    return cv::Rect(left, top, right - left, bottom - top);
}

Detector* detectorFor(const std::string& path) {
    if (path.empty()) return nullptr;
    std::map<std::string, Detector>::iterator it = gDetectors.find(path);
    if (it != gDetectors.end()) return &it->second;
    Detector detector;
    try {
        if (!detector.cascade.load(path)) return nullptr;
    } catch (const cv::Exception&) {
        return nullptr;
    }
    return &gDetectors.insert(std::make_pair(path, detector)).first->second;
}

std::vector<cv::Rect> detect(Detector* detector, const cv::Mat& gray, int minWidth, int minHeight,
                             int minNeighbors) {
    std::vector<cv::Rect> faces;
    detector->cascade.detectMultiScale(gray, faces, 1.1, minNeighbors > 0 ? minNeighbors : 3, 0,
                                       cv::Size(std::max(minWidth, 1), std::max(minHeight, 1)));
    return faces;
}

// Writes face i of the picture to prefix_i.jpg.
bool writeFace(const cv::Mat& bgr, const cv::Rect& rect, const std::string& prefix, int i) {
    if (rect.area() == 0) return false;
    std::string path = prefix + "_" + std::to_string(i) + ".jpg";
    try {
        return cv::imwrite(path, bgr(rect));
    } catch (const cv::Exception&) {
        return false;
    }
}

jfloatArray toJava(JNIEnv* env, const std::vector<float>& values) {
    jfloatArray out = env->NewFloatArray((jsize) values.size());
    if (out != nullptr) env->SetFloatArrayRegion(out, 0, (jsize) values.size(), values.data());
    return out;
}

bool endsWith(const std::string& s, const std::string& suffix) {
    return s.size() >= suffix.size() && s.compare(s.size() - suffix.size(), suffix.size(), suffix) == 0;
}

}  // namespace

extern "C" {

// Loads the face cascade at modelPath; 0 if it cannot be read.
JNIEXPORT jlong JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_nativeCreateObjectForDetect(
        JNIEnv* env, jclass, jstring modelPath) {
    std::lock_guard<std::mutex> guard(gLock);
    return (jlong) (intptr_t) detectorFor(toString(env, modelPath));
}

// Finds the faces in img: rows x cols is the smallest face (height x width), show_fps_flag the
// detector's minNeighbors. With reco_type_flag != 0 and a non-empty modelPath, each face is also
// written to modelPath_i.jpg, and the count is that of the faces written. gender_flag is not used.
// Returns {count, 4 fractions per face}.
JNIEXPORT jfloatArray JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_findFace(
        JNIEnv* env, jclass, jlong detnetHandle, jlong, jobject img, jint rows, jint cols,
        jint show_fps_flag, jstring modelPath, jint reco_type_flag, jint) {
    std::lock_guard<std::mutex> guard(gLock);
    std::vector<float> result(1, 0.0f);
    Detector* detector = (Detector*) (intptr_t) detnetHandle;
    cv::Mat bgr;
    if (detector == nullptr || !bitmapToMat(env, img, bgr)) return toJava(env, result);
    std::string prefix = toString(env, modelPath);
    bool write = reco_type_flag != 0 && !prefix.empty();
    try {
        std::vector<cv::Rect> faces = detect(detector, equalizedGray(bgr), cols, rows, show_fps_flag);
        float w = (float) bgr.cols;
        float h = (float) bgr.rows;
        int count = 0;
        for (size_t i = 0; i < faces.size(); i++) {
            const cv::Rect& f = faces[i];
            if (write && !writeFace(bgr, f, prefix, count)) break;
            result.push_back(f.x / w);
            result.push_back(f.y / h);
            result.push_back((f.x + f.width) / w);
            result.push_back((f.y + f.height) / h);
            count++;
        }
        result[0] = (float) count;
    } catch (const cv::Exception& e) {
        result.assign(1, 0.0f);
    }
    return toJava(env, result);
}

// The recognizer of the LBPH model file at modelPath (re-read when the file changes); 0 for an
// empty path. Throws java.io.IOException if the model cannot be read. detectHandle is not used.
JNIEXPORT jlong JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_nativeCreateObjectForRecognize(
        JNIEnv* env, jclass, jstring modelPath, jlong) {
    std::lock_guard<std::mutex> guard(gLock);
    std::string path = toString(env, modelPath);
    if (path.empty()) return 0;
    struct stat st;
    if (stat(path.c_str(), &st) != 0) {
        throwJava(env, "java/io/FileNotFoundException", path);
        return 0;
    }
    long long mtimeNs = (long long) st.st_mtim.tv_sec * 1000000000LL + st.st_mtim.tv_nsec;
    Recognizer& entry = gRecognizers[path];
    if (entry.model.empty() || entry.mtimeNs != mtimeNs || entry.size != (long long) st.st_size) {
        try {
            cv::Ptr<cv::face::LBPHFaceRecognizer> model = cv::face::LBPHFaceRecognizer::create();
            model->read(path);
            if (model->empty()) throw cv::Exception(0, "empty model", "", "", 0);
            entry.model = model;
            entry.mtimeNs = mtimeNs;
            entry.size = (long long) st.st_size;
        } catch (const cv::Exception& e) {
            entry.model.release();  // the handle stays valid and matches nothing until re-read
            entry.mtimeNs = 0;
            throwJava(env, "java/io/IOException", "cannot read face model " + path + ": " + e.what());
            return 0;
        }
    }
    return (jlong) (intptr_t) &entry;
}

// Writes each face of face_Rects in img to id_i.jpg. Returns the number written (faces are
// written in order and it stops at the first that fails); 0 if img cannot be read.
JNIEXPORT jint JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_generateFace2(
        JNIEnv* env, jclass, jlong, jlong, jstring id, jobject img, jfloatArray face_Rects) {
    std::lock_guard<std::mutex> guard(gLock);
    std::string prefix = toString(env, id);
    if (prefix.empty() || face_Rects == nullptr) return 0;
    cv::Mat bgr;
    if (!bitmapToMat(env, img, bgr)) return 0;
    jsize n = env->GetArrayLength(face_Rects) / 4;
    std::vector<float> rects((size_t) n * 4);
    env->GetFloatArrayRegion(face_Rects, 0, n * 4, rects.data());
    int written = 0;
    for (int i = 0; i < n; i++) {
        if (!writeFace(bgr, pixelRect(rects.data(), i, bgr.cols, bgr.rows), prefix, written)) break;
        written++;
    }
    return written;
}

// 1 if a face of face_recognire_Rects in img_cmp is the person of the recognizer's model, else 0
// (also 0 with no model). strModelPath (the picture's path) and img_cmpID are not used.
JNIEXPORT jint JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_recogniceFace(
        JNIEnv* env, jclass, jlong, jlong IrisFeatureHandle, jstring, jobject img_cmp,
        jfloatArray face_recognire_Rects, jlong) {
    std::lock_guard<std::mutex> guard(gLock);
    Recognizer* recognizer = (Recognizer*) (intptr_t) IrisFeatureHandle;
    if (recognizer == nullptr || recognizer->model.empty() || face_recognire_Rects == nullptr) return 0;
    cv::Mat bgr;
    if (!bitmapToMat(env, img_cmp, bgr)) return 0;
    jsize n = env->GetArrayLength(face_recognire_Rects) / 4;
    std::vector<float> rects((size_t) n * 4);
    env->GetFloatArrayRegion(face_recognire_Rects, 0, n * 4, rects.data());
    try {
        for (int i = 0; i < n; i++) {
            cv::Rect rect = pixelRect(rects.data(), i, bgr.cols, bgr.rows);
            if (rect.area() == 0) continue;
            int label = -1;
            double distance = 0;
            recognizer->model->predict(faceSample(bgr(rect)), label, distance);
            if (label == kPersonLabel && distance < kMatchDistance) return 1;
        }
    } catch (const cv::Exception&) {
        return 0;
    }
    return 0;
}

// Trains the model of one person from the pictures *.jpg in the folder facePath and writes it to
// facePath/id.xml. strModelPath is the face cascade: where it finds one face of at least half the
// picture's size, that face is used, else the whole picture (a face picture already).
// Throws java.io.IOException if there is no readable picture or the model cannot be written.
JNIEXPORT void JNICALL Java_com_calsavan_tu_imagefunctional_ImageFunctional_trainForUser(
        JNIEnv* env, jclass, jstring strModelPath, jstring id, jstring facePath) {
    std::lock_guard<std::mutex> guard(gLock);
    std::string dir = toString(env, facePath);
    std::string name = toString(env, id);
    if (dir.empty() || name.empty()) {
        throwJava(env, "java/io/IOException", "no sample folder or model id");
        return;
    }
    std::vector<std::string> files;
    DIR* d = opendir(dir.c_str());
    if (d != nullptr) {
        for (struct dirent* e = readdir(d); e != nullptr; e = readdir(d)) {
            std::string file = e->d_name;
            if (endsWith(file, ".jpg")) files.push_back(dir + "/" + file);
        }
        closedir(d);
    }
    std::sort(files.begin(), files.end());
    Detector* detector = detectorFor(toString(env, strModelPath));
    std::vector<cv::Mat> samples;
    try {
        for (size_t i = 0; i < files.size(); i++) {
            cv::Mat picture = cv::imread(files[i], cv::IMREAD_COLOR);
            if (picture.empty()) continue;
            cv::Mat face = picture;
            if (detector != nullptr) {
                int side = std::min(picture.cols, picture.rows) / 2;
                std::vector<cv::Rect> found = detect(detector, equalizedGray(picture), side, side, 3);
                if (found.size() == 1) face = picture(found[0]);
            }
            samples.push_back(faceSample(face));
        }
        if (samples.empty()) {
            throwJava(env, "java/io/IOException", "no readable face picture in " + dir);
            return;
        }
        cv::Ptr<cv::face::LBPHFaceRecognizer> model = cv::face::LBPHFaceRecognizer::create();
        model->train(samples, std::vector<int>(samples.size(), kPersonLabel));
        std::string out = dir + "/" + name + ".xml";
        std::string tmp = dir + "/." + name + ".tmp.xml";
        model->write(tmp);
        if (std::rename(tmp.c_str(), out.c_str()) != 0) {
            std::remove(tmp.c_str());
            throwJava(env, "java/io/IOException", "cannot write face model " + out);
        }
    } catch (const cv::Exception& e) {
        throwJava(env, "java/io/IOException", std::string("training failed: ") + e.what());
    }
}

}  // extern "C"
