#!/usr/bin/env bash
# Builds libyx.so, the stand-in for the maker's native face engine (yx.cpp beside this script,
# which hands the work on to OpenCV), into the folder given as $1.
# Needs g++, pkg-config, a JDK's jni.h and Debian's libopencv-dev and libopencv-contrib-dev.
# Usage: build.sh OUTPUT_DIR
set -euo pipefail

out=${1:?usage: build.sh OUTPUT_DIR}
here=$(cd "$(dirname "$0")" && pwd)
src="$here/yx.cpp"
lib="$out/libyx.so"

mkdir -p "$out"
if [ -f "$lib" ] && [ "$lib" -nt "$src" ] && [ "$lib" -nt "$here/build.sh" ]; then
    exit 0
fi

# The JDK's headers: JAVA_HOME, else java.home of the java on PATH.
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    jdk=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java\.home = //p' | head -n 1)
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    echo "build.sh: no jni.h under '$jdk/include' (set JAVA_HOME to a JDK)" >&2
    exit 1
fi

opencv=$(pkg-config --cflags --libs opencv4) || {
    echo "build.sh: OpenCV not found (apt-get install libopencv-dev libopencv-contrib-dev)" >&2
    exit 1
}
# shellcheck disable=SC2086
g++ -std=c++17 -O2 -fPIC -shared -Wl,--no-undefined \
    -I"$jdk/include" -I"$jdk/include/linux" \
    "$src" -o "$lib.tmp" $opencv
mv -f "$lib.tmp" "$lib"
echo "build.sh: built $lib"
