#!/bin/sh
# Unpacks the AARs' classes into target/classes, compiles the resources with aapt, and links the
# Kotlin sources of src/main/java that are not in pom.xml's kotlin.excludes (given as arguments) for kotlin-maven-plugin.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || { unzip -qo "$a" -d "$d"; [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +; }; done
for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
# Kotlin finds a library's top-level functions (e.g. lifecycleScope) through its .kotlin_module.
for j in $T/aar/*/classes.jar; do unzip -qo "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; done
RES=""; PKGS=""
for d in $T/aar/*/; do
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

K=$T/kotlin-sources
rm -rf $K; mkdir -p $K
for f in $(cd src/main/java && find . -name '*.kt' | sed 's|^\./||'); do
  case " $(echo $* | tr '\n' ' ') " in *" $f "*) continue;; esac
  mkdir -p "$K/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$K/$f"
done
exit 0
